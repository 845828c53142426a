/*
 * Wraps a Compose PathBuilder behind short verbs that each append one path command and return the
 * wrapper, so a shape is written as one call chain and read back through a.
 */
package b2

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/**
 * Obfuscated PathBuilder, as the icon code that builds one sees it (the callers make their own, so it wraps a
 * real builder): [a] is its node list, the verbs are under their obfuscated names. R8's form of the
 * constructor takes an Int that it does not use.
 */
class g_2(@Suppress("UNUSED_PARAMETER") unused: Int) {
    /**
     * a is this builder's node list, so reading it after the chain sees every command.
     */
    private val builder = PathBuilder()

    /** nodes (the builder's live list). */
    @JvmField
    val a: List<PathNode> = builder.nodes

    fun k(): g_2 = apply { builder.close() }

    /**
     * Each absolute verb has a relative twin taking offsets from the current point: l and m, o and
     * p, q and r, w and x.
     */
    fun l(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float): g_2 =
        apply { builder.curveTo(x1, y1, x2, y2, x3, y3) }

    fun m(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float): g_2 =
        apply { builder.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3) }

    fun o(x: Float): g_2 = apply { builder.horizontalLineTo(x) }

    fun p(dx: Float): g_2 = apply { builder.horizontalLineToRelative(dx) }

    fun q(x: Float, y: Float): g_2 = apply { builder.lineTo(x, y) }

    fun r(dx: Float, dy: Float): g_2 = apply { builder.lineToRelative(dx, dy) }

    fun s(x: Float, y: Float): g_2 = apply { builder.moveTo(x, y) }

    /**
     * Its first control point mirrors the previous curve's second one about the current point.
     */
    fun u(dx1: Float, dy1: Float, dx2: Float, dy2: Float): g_2 =
        apply { builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }

    fun w(y: Float): g_2 = apply { builder.verticalLineTo(y) }

    fun x(dy: Float): g_2 = apply { builder.verticalLineToRelative(dy) }
}
