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

/** Obfuscated ImageVector.Builder: its constructor (invoke) and static path step; build() is [b]. */
object e_2 {
    /**
     * ImageVector.Builder(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor,
     * tintBlendMode, autoMirror) with its $default mask (bit 5 tintColor, bit 6 tintBlendMode left at their
     * defaults). Dp as Float, Color as Long, BlendMode as Int.
     */
    operator fun invoke(
        name: String,
        defaultWidth: Float,
        defaultHeight: Float,
        viewportWidth: Float,
        viewportHeight: Float,
        tintColor: Long,
        tintBlendMode: Int,
        autoMirror: Boolean,
        mask: Int
    ): ImageVector.Builder = ImageVector.Builder(
        name, Dp(defaultWidth), Dp(defaultHeight), viewportWidth, viewportHeight,
        if (mask and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
        if (mask and 64 != 0) BlendMode.SrcIn
        else BlendMode::class.java.getMethod("box-impl", Int::class.javaPrimitiveType).invoke(null, tintBlendMode) as BlendMode,
        autoMirror
    )

    /**
     * The path step of the material icons (materialPath): addPath(pathData, fill, stroke, strokeLineWidth,
     * strokeLineCap, strokeLineJoin, strokeLineMiter) with the rest at the values every caller used (fill
     * type NonZero, no name, both alphas 1). Cap and join come as their Int values.
     */
    @JvmStatic
    fun a(
        builder: ImageVector.Builder,
        pathData: List<PathNode>,
        fill: Brush?,
        stroke: Brush?,
        strokeLineWidth: Float,
        strokeLineCap: Int,
        strokeLineJoin: Int,
        strokeLineMiter: Float
    ): ImageVector.Builder = builder.addPath(
        pathData, PathFillType.NonZero, "", fill, 1f, stroke, 1f, strokeLineWidth,
        when (strokeLineCap) { 0 -> StrokeCap.Butt; 1 -> StrokeCap.Round; else -> StrokeCap.Square },
        when (strokeLineJoin) { 0 -> StrokeJoin.Miter; 1 -> StrokeJoin.Round; else -> StrokeJoin.Bevel },
        strokeLineMiter
    )
}

/** build(). */
fun ImageVector.Builder.b(): ImageVector = build()
