/*
 * Filters a list of media entries by the current filter mode and a trimmed search query, and also
 * prunes navigation state once a screen transition has settled. The filter and query are read from
 * the shared MutableState objects each time filter() runs, so callers change the result by
 * updating those states and calling filter() again. The mode either selects a special rule (resume
 * list, French categories, live channel groups in liveKeep) or is treated as a plain category
 * name. removeStale works on navigation objects passed to it and does not touch the filtering
 * state.
 */
package app.catalog.screen

import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import app.iptv.MediaEntry
import app.playback.matchesTerm
import app.catalog.screen.CategoryFilters.isFrenchCategory as isFrenchContent
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

/**
 * filterMode null means no category restriction, and target holds the raw search text.
 */
class ChannelFilterLambda(
    private val source: List<MediaEntry>,
    private val popularIds: List<String>,
    private val target: MutableState<String>,
    private val filterMode: MutableState<String?>,
    private val resumeIds: Set<String>,
)  {
    suspend fun filter(): List<MediaEntry> {
        // The query is trimmed once per call rather than once per item.
        val query = target.value.trim()

        return source.filterIndexed { index, item ->
            // Check for cancellation every 128 items
            if (index % 128 == 0) {
                // ensureActive throws CancellationException if the job was cancelled, checked at
                // indices 0, 128, 256 and so on, so a long filter stops promptly.
                currentCoroutineContext().ensureActive()
            }

            // Order matters: the resume and French sentinels are tested first, then any mode not
            // listed in liveChannelKeys is compared as an exact category name (mode "Sport" keeps
            // only items whose category is "Sport"), and only live keys reach liveKeep.
            val categoryOk = when {
                filterMode.value == null -> true
                filterMode.value == "__phnx_resume__" -> item.id in resumeIds
                // An item with a null category yields null, which is not equal to true, so it is
                // dropped.
                filterMode.value == "__phnx_french__" -> item.category?.let(::isFrenchContent) == true
                filterMode.value !in ChannelCatalog.liveChannelKeys -> item.category == filterMode.value
                else -> liveKeep(filterMode.value!!, item)
            }

            // An item is kept only if it passes both the category rule and the search term.
            categoryOk && item.matchesTerm(query)
        }
    }


    /**
     * Maps each live sentinel to a rule on the normalized title or title with subtitle, and an
     * unmatched mode keeps every entry. For the popular mode, with fewer than 8 popular ids a
     * channel of priority 15 or lower is also kept: with 5 ids, a channel of priority 10 passes
     * even if absent from the list. The generalist mode is the TNT priority test widened by the
     * misc keywords.
     */
    private fun liveKeep(mode: String, entry: MediaEntry): Boolean = when (mode) {
        "__phnx_live_popular__" -> entry.id in popularIds || (popularIds.size < 8 && ChannelCatalog.channelPriority(
            ChannelCatalog.normalizeTitle(entry)
        ) <= 15)

        "__phnx_live_tnt__" -> ChannelCatalog.channelPriority(ChannelCatalog.normalizeTitle(entry)) <= 25
        "__phnx_live_france_tv__" -> ChannelCatalog.containsAny(
            ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.franceChannels
        )

        "__phnx_live_generalist__" -> ChannelCatalog.channelPriority(ChannelCatalog.normalizeTitle(entry)) <= 25 ||
                ChannelCatalog.containsAny(ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.miscKeywords)

        "__phnx_live_documentary__" -> ChannelCatalog.containsAny(
            ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.documentaryKeywords
        )

        "__phnx_live_football__" -> ChannelCatalog.containsAny(
            ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.sportKeywords
        )

        "__phnx_live_cinema__" -> ChannelCatalog.containsAny(
            ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.cinemaKeywords
        )

        "__phnx_live_youth__" -> ChannelCatalog.containsAny(
            ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.kidsKeywords
        )

        "__phnx_live_anime__" -> ChannelCatalog.containsAny(
            ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.animeKeywords
        )

        "__phnx_live_news__" -> ChannelCatalog.containsAny(
            ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.newsKeywords
        )

        "__phnx_live_music__" -> ChannelCatalog.containsAny(
            ChannelCatalog.normalizeWithSubtitle(entry), ChannelCatalog.musicKeywords
        )

        else -> true
    }

    // Once the transition has settled, completes the visible entries and drops z-indices of other entries
    suspend fun removeStale(
        transition: Transition<NavBackStackEntry>,
        navController: NavHostController,
        backStackEntry: NavBackStackEntry,
        zIndices: MutableObjectFloatMap<String>,
        visibleEntries: State<List<NavBackStackEntry>>,
        composeNavigator: ComposeNavigator,
    ) {
        // Acts only when the transition has settled, meaning current and target states are equal.
        if (transition.currentState == transition.targetState) {
            // Proceeds when the back stack is empty or when the settled target is this entry.
            if (navController.currentBackStackEntry == null || transition.targetState == backStackEntry) {
                visibleEntries.value.forEach { composeNavigator.onTransitionComplete(it) }
                // Keeps only the z-index of the target entry's id and removes all other keys.
                zIndices.removeIf { key, _ -> key != transition.targetState.id }
            }
        }
    }

}
