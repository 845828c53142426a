package titles

import app.iptv.MediaEntry
import app.titles.stripLeadingTags
import app.titles.validRating

/** The movie title helpers of app/titles under the names the movie details call. */
object MovieTitles {
    /** The title without its language and quality tags. */
    @JvmStatic fun displayName(name: String): String = stripLeadingTags(name)

    /** The provider's rating when it is a usable one (0 < rating <= 10). */
    @JvmStatic fun rating(movie: MediaEntry): Double? = movie.validRating()
}
