package vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.Dp

/** ImageVector.Builder under the name the decompiled icon code uses, and its materialPath-like addPath. */
object ImageVectorBuilder {
    /**
     * ImageVector.Builder(name, width, height, viewportWidth, viewportHeight, tint, blendMode, autoMirror); bits 5
     * and 7 of [mask] leave the tint and the mirroring at their defaults.
     */
    operator fun invoke(
        name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float, tint: Long, blendMode: Int,
        autoMirror: Boolean, mask: Int,
    ): ImageVector.Builder = ImageVector.Builder(
        name, Dp(width), Dp(height), viewportWidth, viewportHeight,
        if (mask and 32 != 0) Color.Unspecified else Color(tint.toULong()),
        autoMirror = if (mask and 128 != 0) false else autoMirror,
    )

    /** addPath(pathData, fill, stroke, strokeLineWidth, strokeLineCap, strokeLineJoin, strokeLineMiter). */
    @JvmStatic
    fun addPathDefault(
        builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush?, stroke: Brush?, strokeLineWidth: Float,
        strokeLineCap: Int, strokeLineJoin: Int, strokeLineMiter: Float,
    ): ImageVector.Builder = builder.addPath(
        nodes, fill = fill, stroke = stroke, strokeLineWidth = strokeLineWidth,
        strokeLineCap = listOf(StrokeCap.Butt, StrokeCap.Round, StrokeCap.Square)[strokeLineCap],
        strokeLineJoin = listOf(StrokeJoin.Miter, StrokeJoin.Round, StrokeJoin.Bevel)[strokeLineJoin],
        strokeLineMiter = strokeLineMiter,
    )
}
