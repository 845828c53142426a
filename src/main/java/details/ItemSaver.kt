/*
 * Looks up the static MovieDetailsContent function once, when the object is first used. content
 * then forwards all eleven arguments to it unchanged, the composer and changed flags included.
 */
package details

import androidx.compose.runtime.Composer
import app.iptv.MediaEntry
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * The movie details body under the name its restart lambda (app/player/PlayerControlsContent.kt) calls:
 * app.details.MovieDetailsContent, reached through its JVM method with the composer and flags the lambda passes.
 */
object ItemSaver {
    /**
     * publicLookup sees only public members, and findStatic needs the exact parameter types,
     * primitive boolean and int included; if the class or that signature is absent, the object's
     * initialisation throws and content cannot run.
     */
    private val movieDetails: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("app.details.MovieDetailsContentKt"), "MovieDetailsContent",
        MethodType.methodType(
            Void.TYPE, MediaEntry::class.java, Function1::class.java, Function1::class.java, Function0::class.java,
            List::class.java, Function1::class.java, Map::class.java, Boolean::class.javaPrimitiveType,
            String::class.java, Composer::class.java, Int::class.javaPrimitiveType
        )
    )

    @JvmStatic
    fun content(
        movie: MediaEntry, onPlay: (Any?) -> Any?, onToggleFavorite: (Any?) -> Any?, onBack: () -> Any?,
        versions: List<*>, onSelectVersion: (Any?) -> Any?, positions: Map<*, *>, isLoading: Boolean, message: String?,
        composer: Composer, changed: Int,
    ) {
        movieDetails.invoke(movie, onPlay, onToggleFavorite, onBack, versions, onSelectVersion, positions, isLoading, message, composer, changed)
    }
}
