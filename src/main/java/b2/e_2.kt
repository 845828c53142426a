/*
 * Wraps a Compose ImageVector.Builder behind a constructor of plain numbers and a mask of
 * parameters to leave at their defaults. Masked parameters take their default whatever is passed
 * for them. Paths go in through a, which returns the same wrapper for chaining, and b builds the
 * vector.
 */
package b2

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp

/**
 * Obfuscated ImageVector.Builder, as the icon code that builds one sees it (the callers make their own, so
 * it wraps a real builder): the constructor in its $default form, [b] build() and the static path step [a].
 * Dp as Float, Color as Long, BlendMode as Int.
 *
 * The $default mask: bit 0 name (""), bit 5 tintColor (Unspecified), bit 6 tintBlendMode (SrcIn), bit 7
 * autoMirror (false) left at their defaults.
 */
class e_2(
    name: String?,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    mask: Int
) {
    /**
     * Mask 0xE1 (bits 0, 5, 6 and 7) yields name "", unspecified tint, SrcIn and no mirroring, so
     * only the sizes and viewport count; a null name is read as "" too. BlendMode is a value
     * class, so the raw Int is wrapped through its box-impl method.
     */
    @JvmField
    val builder: ImageVector.Builder = ImageVector.Builder(
        if (mask and 1 != 0 || name == null) "" else name,
        Dp(defaultWidth), Dp(defaultHeight), viewportWidth, viewportHeight,
        if (mask and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
        if (mask and 64 != 0) BlendMode.SrcIn
        else BlendMode::class.java.getMethod("box-impl", Int::class.javaPrimitiveType).invoke(null, tintBlendMode) as BlendMode,
        if (mask and 128 != 0) false else autoMirror
    )

    /** build(). */
    fun b(): ImageVector = builder.build()

    companion object {
        /**
         * The path step of the material icons (materialPath): addPath(pathData, fill, stroke, strokeLineWidth,
         * strokeLineCap, strokeLineJoin, strokeLineMiter) with the rest at the values every caller used (fill
         * type NonZero, no name, both alphas 1). Cap and join come as their Int values.
         */
        @JvmStatic
        fun a(
            builder: e_2,
            pathData: List<PathNode>,
            fill: Brush?,
            stroke: Brush?,
            strokeLineWidth: Float,
            strokeLineCap: Int,
            strokeLineJoin: Int,
            strokeLineMiter: Float
        ): e_2 {
            // Cap 0 is Butt, 1 Round and anything else Square; join 0 is Miter, 1 Round and
            // anything else Bevel, so an unexpected 5 draws Square and Bevel.
            builder.builder.addPath(
                pathData, PathFillType.NonZero, "", fill, 1f, stroke, 1f, strokeLineWidth,
                when (strokeLineCap) { 0 -> StrokeCap.Butt; 1 -> StrokeCap.Round; else -> StrokeCap.Square },
                when (strokeLineJoin) { 0 -> StrokeJoin.Miter; 1 -> StrokeJoin.Round; else -> StrokeJoin.Bevel },
                strokeLineMiter
            )
            return builder
        }
    }
}
