/*
 * Draws the history screen inside a BoxWithConstraints: invoke reads the box's maxWidth and runs
 * the composable History body with the caller's composer. History builds one LibraryListContent
 * from the lists, the filter, the shared filterName state and onOpen. It runs that as the
 * LazyColumn's content, with 12 dp of horizontal padding when compact and 24 dp otherwise.
 */
package ha

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda
import library.ui.LibraryFilter
import library.ui.LibraryListContent

/**
 * The history screen's content in its BoxWithConstraints (HistoryContent): the list of LibraryListContent (header,
 * filter chips, then the movies, series and TV sections). Below 600 dp wide it is compact and below 390 dp dense,
 * the widths of the app's library grid (LibraryGridContent2).
 */
class b_2(
    @JvmField val movies: List<*>,
    @JvmField val series: List<*>,
    @JvmField val live: List<*>,
    @JvmField val filter: LibraryFilter,
    @JvmField val filterName: MutableState<Any?>,
    @JvmField val onOpen: Function1<Any?, Any?>,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val box = scope as BoxWithConstraintsScope
        // For example, a box 480 dp wide is compact but not dense, 360 dp is both, and 700 dp is
        // neither.
        val body: @Composable () -> Unit = { History(box.maxWidth < 600.dp, box.maxWidth < 390.dp) }
        (body as (Composer, Int) -> Unit).invoke(composer as Composer, 1)
        return Unit
    }

    @Composable
    private fun History(compact: Boolean, dense: Boolean) {
        // Rebuilt on each recomposition, so it always sees the current lists and filter.
        val content = LibraryListContent(filter, movies, series, live, compact, filterName, onOpen, dense)
        LazyColumn(
            Modifier.fillMaxSize().testTag("history_list"),
            contentPadding = PaddingValues(horizontal = if (compact) 12.dp else 24.dp, vertical = 12.dp),
        ) { content(this) }
    }
}
