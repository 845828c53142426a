/*
 * Builds three 24×24 line-style vector icons, each in a private function-object class whose invoke
 * traces paths with PathBuilder and adds them to an ImageVector.Builder. The companion exposes one
 * instance of each as () -> ImageVector, which is the shape lazy() accepts. Every invoke builds a
 * new ImageVector, so any caching is up to the caller. The private constructor means the outer
 * class only serves as a namespace.
 */
package app.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

// Builders for the content-type icons; ContentIcons runs each one lazily.
internal class ContentIconFactory private constructor() {
    /**
     * Draws three layers: a stroked screen outline with a stand line, a filled play triangle, and
     * two stroked arcs above the screen.
     */
    private class LiveTvIconFactory : () -> ImageVector {
        override fun invoke(): ImageVector {
            val builder = ImageVector.Builder(
                name = "Acme Live TV",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            val builder1 = PathBuilder()
            // Screen spans x 2.5–21.5 and y 7.0–19.9, with each corner rounded by a cubic curve.
            // After close(), moveTo starts a separate open subpath for the stand line at y 22.
            val path = builder1.apply {
                moveTo(4.2f, 7.0f)
                curveTo(3.1f, 7.0f, 2.5f, 7.7f, 2.5f, 8.8f)
                lineTo(2.5f, 18.1f)
                curveTo(2.5f, 19.2f, 3.2f, 19.9f, 4.3f, 19.9f)
                lineTo(19.7f, 19.9f)
                curveTo(20.8f, 19.9f, 21.5f, 19.2f, 21.5f, 18.1f)
                lineTo(21.5f, 8.8f)
                curveTo(21.5f, 7.7f, 20.8f, 7.0f, 19.7f, 7.0f)
                close()
                moveTo(8.3f, 22.0f)
                lineTo(15.7f, 22.0f)
            }.nodes
            // Stroke only, with no fill, so the screen's interior stays transparent.
            builder.addPath(
                pathData = path,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 4.0f
            )

            // Triangle with vertices (10, 10.3), (10, 16.6) and (15.6, 13.45); the tip's y is the
            // midpoint, (10.3 + 16.6) / 2 = 13.45, so the triangle points straight right.
            val path1 = PathBuilder().apply {
                moveTo(10.0f, 10.3f)
                lineTo(10.0f, 16.6f)
                lineTo(15.6f, 13.45f)
                close()
            }.nodes
            // Fill only; with a stroke width of 0 nothing is outlined.
            builder.addPath(
                pathData = path1,
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f
            )

            // Each arc begins its own subpath and is never closed, so it draws as an open stroke.
            // The inner arc spans x 9.5–14.5 and sits lower than the outer one at 7.2–16.8.
            val path2 = PathBuilder().apply {
                moveTo(7.2f, 4.5f)
                curveTo(9.7f, 2.5f, 14.3f, 2.5f, 16.8f, 4.5f)
                moveTo(9.5f, 5.2f)
                curveTo(10.8f, 4.2f, 13.2f, 4.2f, 14.5f, 5.2f)
            }.nodes
            builder.addPath(
                pathData = path2,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1.65f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f
            )
            return builder.build()
        }
    }

    /**
     * Draws a stroked clapperboard, made of a body, a slanted lid and two stripes, with a filled
     * play triangle inside.
     */
    private class FilmsIconFactory : () -> ImageVector {
        override fun invoke(): ImageVector {
            val iconFilm = ImageVector.Builder(
                name = "Acme Films",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            // Body runs from y 8 to 21 with only its bottom corners rounded. The lid is a
            // quadrilateral from the top edge at y 3.1 down to y 8, so it shares the body's top
            // edge. Two open subpaths draw the slanted stripes from y 3.2 to 7.9.
            val path = PathBuilder().apply {
                moveTo(3.0f, 8.0f)
                lineTo(21.0f, 8.0f)
                lineTo(21.0f, 19.0f)
                curveTo(21.0f, 20.1f, 20.1f, 21.0f, 19.0f, 21.0f)
                lineTo(5.0f, 21.0f)
                curveTo(3.9f, 21.0f, 3.0f, 20.1f, 3.0f, 19.0f)
                close()
                moveTo(3.7f, 3.1f)
                lineTo(19.9f, 3.1f)
                lineTo(21.0f, 8.0f)
                lineTo(3.0f, 8.0f)
                close()
                moveTo(7.5f, 3.2f)
                lineTo(8.7f, 7.9f)
                moveTo(13.5f, 3.2f)
                lineTo(14.7f, 7.9f)
            }.nodes
            iconFilm.addPath(
                pathData = path,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 4.0f
            )
            // Vertices (9.8, 11.2), (9.8, 18.0) and (15.8, 14.6); the tip's y is the midpoint
            // (11.2 + 18.0) / 2 = 14.6.
            val path1 = PathBuilder().apply {
                moveTo(9.8f, 11.2f)
                lineTo(9.8f, 18.0f)
                lineTo(15.8f, 14.6f)
                close()
            }.nodes
            iconFilm.addPath(
                pathData = path1,
                fill = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 0.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f
            )
            return iconFilm.build()
        }
    }

    /**
     * Draws a single stroked path of stacked cards: two open back outlines and one closed front
     * card holding two text lines.
     */
    private class SeriesIconFactory : () -> ImageVector {
        override fun invoke(): ImageVector {
            val iconSeries = ImageVector.Builder(
                name = "Acme Séries",
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f
            )
            // Each back outline is just a top edge, a rounded corner and a right edge. Moving from
            // back to front, each layer's right edge shifts 2 units left (20.3, 18.3, 16.3) and
            // its top edge moves down (3.0, 5.6, 8.3).
            val path = PathBuilder().apply {
                moveTo(6.2f, 3.0f)
                lineTo(18.5f, 3.0f)
                curveTo(19.6f, 3.0f, 20.3f, 3.7f, 20.3f, 4.8f)
                lineTo(20.3f, 14.8f)
                moveTo(4.2f, 5.6f)
                lineTo(16.5f, 5.6f)
                curveTo(17.6f, 5.6f, 18.3f, 6.3f, 18.3f, 7.4f)
                lineTo(18.3f, 17.4f)
                moveTo(4.2f, 8.3f)
                lineTo(14.5f, 8.3f)
                curveTo(15.6f, 8.3f, 16.3f, 9.0f, 16.3f, 10.1f)
                lineTo(16.3f, 19.2f)
                curveTo(16.3f, 20.3f, 15.6f, 21.0f, 14.5f, 21.0f)
                lineTo(4.2f, 21.0f)
                curveTo(3.1f, 21.0f, 2.4f, 20.3f, 2.4f, 19.2f)
                lineTo(2.4f, 10.1f)
                curveTo(2.4f, 9.0f, 3.1f, 8.3f, 4.2f, 8.3f)
                close()
                // Two text lines start at x 6.0 and are 6.7 and 5.0 units long.
                moveTo(6.0f, 12.3f)
                lineTo(12.7f, 12.3f)
                moveTo(6.0f, 16.3f)
                lineTo(11.0f, 16.3f)
            }.nodes
            iconSeries.addPath(
                pathData = path,
                stroke = SolidColor(Color(0xFF000000)),
                strokeLineWidth = 1.8f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
                strokeLineMiter = 4.0f
            )
            return iconSeries.build()
        }
    }

    /**
     * Shared instances; calling one twice still yields two distinct ImageVector objects.
     */
    companion object {
        val liveTvIcon: () -> ImageVector = LiveTvIconFactory()
        val filmsIcon: () -> ImageVector = FilmsIconFactory()
        val seriesIcon: () -> ImageVector = SeriesIconFactory()
    }
}
