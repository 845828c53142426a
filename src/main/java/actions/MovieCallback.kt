/*
 * Hands the shown movie to the callback for the four action kinds; the kind only decides whether
 * the call is allowed.
 */
package actions

import app.iptv.MediaEntry
import kotlin.jvm.internal.Lambda

/**
 * Click actions of the movie details (app/player/MovieDetailBoxContent.kt) that hand the movie shown to their
 * callback: kinds 13 and 15 play it (compact and wide layouts), 14 and 16 toggle its favourite.
 */
class MovieCallback(private val callback: Function1<*, *>?, private val movie: MediaEntry, private val kind: Int) :
    Lambda<Unit>(0), () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind other than 13 to 16 throws IllegalArgumentException, so a wrong kind shows up
        // on the first click.
        when (kind) {
            // All four kinds make the same call. A null callback makes the click do nothing.
            13, 14, 15, 16 -> (callback as ((MediaEntry) -> Any?)?)?.invoke(movie)
            else -> throw IllegalArgumentException("MovieCallback kind $kind")
        }
    }
}
