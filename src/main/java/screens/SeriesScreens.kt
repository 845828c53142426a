/*
 * Resolves two composables of SeriesDetailsContentKt as method handles when the object
 * initializes. Each call's arguments then go to them unchanged, with the composer and flags
 * appended. The back icon is a plain Material icon.
 */
package screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.iptv.Episode
import app.iptv.SeriesDetails
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * The series details composables (app/series/SeriesDetailsContent.kt) under the names their restart lambdas in
 * app/ui/series call, reached through their JVM methods with the composer and flags the lambdas pass.
 */
object SeriesScreens {
    /**
     * Builds a void static signature from the given types with Composer and int appended. For
     * example, composable("X", A, B) looks up X(A, B, Composer, int). A name or type that doesn't
     * match throws during object initialization, before any call.
     */
    private fun composable(name: String, vararg params: Class<*>?): MethodHandle =
        MethodHandles.publicLookup().findStatic(
            Class.forName("app.series.SeriesDetailsContentKt"), name,
            MethodType.methodType(Void.TYPE, listOf(*params, Composer::class.java, Int::class.javaPrimitiveType))
        )

    /**
     * The parameter order here must follow SeriesDetailsBody's declaration: details, episode
     * callback, back, positions map, title.
     */
    private val seriesDetailsBody = composable(
        "SeriesDetailsBody", SeriesDetails::class.java, Function2::class.java, Function0::class.java, Map::class.java,
        String::class.java,
    )

    /**
     * Primitive classes are used for the two flags and the position, so the handle expects JVM
     * boolean and long there. invoke unboxes the Kotlin values to match.
     */
    private val episodeRow = composable(
        "EpisodeRow", Episode::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Modifier::class.java, Long::class.javaPrimitiveType, Function0::class.java,
    )

    /** The back arrow of the series screens. */
    @JvmStatic
    fun backIcon(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    /** SeriesDetailsBody(details, onPlayEpisode, onBack, positions, title). */
    @JvmStatic
    fun seriesScreen(
        series: SeriesDetails, onPlayEpisode: Function2<*, *, *>, onBack: () -> Unit, positions: Map<*, *>, title: String?,
        composer: Composer, changed: Int,
    ) {
        // A null title goes through as null, and changed is passed untouched so SeriesDetailsBody
        // can skip from the caller's flags.
        seriesDetailsBody.invoke(series, onPlayEpisode, onBack, positions, title, composer, changed)
    }

    /** EpisodeRow(episode, label, enabled, selected, modifier, positionMs, onClick). */
    @JvmStatic
    fun episodeRow(
        episode: Episode, label: String, enabled: Boolean, selected: Boolean, modifier: Modifier, positionMs: Long,
        onClick: () -> Unit, composer: Composer, changed: Int,
    ) {
        // Same forwarding as seriesScreen: the arguments and changed go in declaration order, and
        // nothing is defaulted.
        episodeRow.invoke(episode, label, enabled, selected, modifier, positionMs, onClick, composer, changed)
    }
}
