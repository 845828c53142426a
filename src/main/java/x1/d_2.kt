package x1

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Stroke

/** Obfuscated name of [DrawScope]. Colours, offsets, sizes and corner radii travel as their packed Long. */
typealias d_2 = DrawScope

/** size (packed). */
fun DrawScope.d(): Long = size.packedValue

/** drawRect(color, topLeft, size) (the rest at its defaults). */
fun DrawScope.J(color: Long, topLeft: Long, size: Long) =
    drawRect(Color(color.toULong()), Offset(topLeft), Size(size))

/** drawRoundRect(color, topLeft, size, cornerRadius, style) (the rest at its defaults). */
fun DrawScope.p(color: Long, topLeft: Long, size: Long, cornerRadius: Long, style: DrawStyle) =
    drawRoundRect(Color(color.toULong()), Offset(topLeft), Size(size), CornerRadius(cornerRadius), style)

/** drawArc(color, startAngle, sweepAngle, useCenter = false, topLeft, size, style) (the rest at its defaults). */
fun DrawScope.Q(color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, style: Stroke) =
    drawArc(Color(color.toULong()), startAngle, sweepAngle, false, Offset(topLeft), Size(size), style = style)

/** drawPath(path, color) (the rest at its defaults). */
fun DrawScope.h0(path: Path, color: Long) = drawPath(path, Color(color.toULong()))

/**
 * drawCircle(color, radius, center) in its static $default form (bit 3 alpha, 4 style, 5 colorFilter,
 * 6 blendMode at their defaults).
 */
@Suppress("UNUSED_PARAMETER")
fun DrawScope.Companion.B0(scope: DrawScope, color: Long, radius: Float, center: Long, mask: Int) =
    scope.drawCircle(Color(color.toULong()), radius, Offset(center))
