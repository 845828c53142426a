/*
 * Resolves MoviesScreen's JVM method once as a method handle and forwards calls to it, and also
 * supplies two Material icons. The handle's type lists the seven screen parameters, then Composer
 * and the int flags, in that order. A mismatch makes findStatic throw while the object
 * initializes.
 */
package screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * The movies route under the name its restart lambda (app/player/MovieDetailScreenHost.kt) calls:
 * app.movies.MoviesScreen, reached through its JVM method with the composer and flags the lambda passes. MoviesScreen
 * has no default parameters, so the default mask has nothing to fill.
 */
object Screens {
    private val moviesScreen: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("app.movies.MoviesScreenKt"), "MoviesScreen",
        MethodType.methodType(
            Void.TYPE, List::class.java, Function1::class.java, Function1::class.java, List::class.java,
            Map::class.java, Set::class.java, Function2::class.java, Composer::class.java, Int::class.javaPrimitiveType
        )
    )

    /**
     * default is accepted so the callers' signature matches, then dropped. Null arguments pass
     * straight through to MoviesScreen.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun Content(
        movies: List<*>?, onOpen: Function1<*, *>?, onToggleFavorite: Function1<*, *>?, continueWatching: List<*>?,
        progress: Map<*, *>?, watchedIds: Set<*>?, typeLabel: Function2<*, *, *>?, composer: Composer, changed: Int, default: Int,
    ) {
        // Only changed goes with the composer, so MoviesScreen decides whether to skip from the
        // caller's own flags.
        moviesScreen.invoke(movies, onOpen, onToggleFavorite, continueWatching, progress, watchedIds, typeLabel, composer, changed)
    }

    /** The play icon of the details' play button. */
    @JvmStatic
    fun playIcon(): ImageVector = Icons.Filled.PlayArrow

    /** The filled heart of a favourite. */
    @JvmStatic
    fun favoriteIcon(): ImageVector = Icons.Filled.Favorite
}
