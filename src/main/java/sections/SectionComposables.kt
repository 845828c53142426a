/*
 * Looks up SeriesScreen's JVM method once as a method handle and forwards sectionList's arguments
 * to it with the caller's composer and flags.
 */
package sections

import androidx.compose.runtime.Composer
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * The series route under the name its restart lambda (app/ui/series/SeriesSectionLambda.kt) calls:
 * app.series.SeriesScreen, reached through its JVM method with the composer and flags the lambda passes. SeriesScreen
 * has no default parameters, so the second mask has nothing to fill.
 */
object SectionComposables {
    /**
     * Eight parameters, then Composer and int, in SeriesScreen's order. If the signature differs,
     * findStatic throws and the object fails to initialize.
     */
    private val seriesScreen: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("app.series.SeriesScreenKt"), "SeriesScreen",
        MethodType.methodType(
            Void.TYPE, List::class.java, Function1::class.java, Function1::class.java, List::class.java,
            Function1::class.java, Map::class.java, Set::class.java, Function2::class.java, Composer::class.java,
            Int::class.javaPrimitiveType
        )
    )

    /**
     * The eight leading arguments go over in the same positions, so reordering either side breaks
     * the call at run time rather than at build time.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun sectionList(
        series: List<*>, onOpen: Function1<*, *>, onToggleFavorite: Function1<*, *>, continueWatching: List<*>,
        onResume: Function1<*, *>, progress: Map<*, *>, watchedIds: Set<*>, typeLabel: Function2<*, *, *>,
        composer: Composer, changed: Int, changed2: Int,
    ) {
        // Only changed is forwarded; changed2 is accepted so the callers' signature matches, then
        // dropped.
        seriesScreen.invoke(series, onOpen, onToggleFavorite, continueWatching, onResume, progress, watchedIds, typeLabel, composer, changed)
    }
}
