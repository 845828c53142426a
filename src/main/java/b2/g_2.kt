package b2

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/** Obfuscated name of [PathBuilder]. */
typealias g_2 = PathBuilder

/** PathBuilder() (R8's form of the constructor takes an unused Int). */
@Suppress("UNUSED_PARAMETER")
fun g_2(unused: Int): PathBuilder = PathBuilder()

/** nodes. */
val PathBuilder.a: List<PathNode> get() = nodes

fun PathBuilder.k(): PathBuilder = close()

fun PathBuilder.l(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): PathBuilder =
    curveTo(x1, y1, x2, y2, x3, y3)

fun PathBuilder.m(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float): PathBuilder =
    curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)

fun PathBuilder.o(x: Float): PathBuilder = horizontalLineTo(x)

fun PathBuilder.p(dx: Float): PathBuilder = horizontalLineToRelative(dx)

fun PathBuilder.q(x: Float, y: Float): PathBuilder = lineTo(x, y)

fun PathBuilder.r(dx: Float, dy: Float): PathBuilder = lineToRelative(dx, dy)

fun PathBuilder.s(x: Float, y: Float): PathBuilder = moveTo(x, y)

fun PathBuilder.u(dx1: Float, dy1: Float, dx2: Float, dy2: Float): PathBuilder =
    reflectiveCurveToRelative(dx1, dy1, dx2, dy2)

fun PathBuilder.w(y: Float): PathBuilder = verticalLineTo(y)

fun PathBuilder.x(dy: Float): PathBuilder = verticalLineToRelative(dy)
