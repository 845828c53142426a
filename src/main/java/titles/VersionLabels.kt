/*
 * Gives a film version's display title, or an empty string when the entry is null.
 */
package titles

import app.iptv.MediaEntry
import app.titles.displayTitle

/** The label of a version of a film (app.titles.displayTitle), under the name the movie details call. */
object VersionLabels {
    @JvmStatic fun displayTitle(movie: MediaEntry?): String = movie?.displayTitle().orEmpty()
}
