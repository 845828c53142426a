/*
 * Returns one icon per ContentType, building each on first use and reusing it afterwards; REPLAY
 * shares the LIVE instance.
 */
package app.icons

import androidx.compose.ui.graphics.vector.ImageVector

import app.iptv.ContentType

public object ContentIcons {
    /**
     * lazy's default synchronized mode means each factory runs at most once, even if threads race
     * on first access.
     */
    private val liveTvIcon by lazy(ContentIconFactory.liveTvIcon)
    private val filmsIcon by lazy(ContentIconFactory.filmsIcon)
    private val seriesIcon by lazy(ContentIconFactory.seriesIcon)

    fun iconFor(type: ContentType): ImageVector = when (type) {
        ContentType.LIVE -> liveTvIcon
        ContentType.MOVIE -> filmsIcon
        ContentType.SERIES -> seriesIcon
        // Replays are TV programmes and use the live TV icon.
        ContentType.REPLAY -> liveTvIcon
    }
}
