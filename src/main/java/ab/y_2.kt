/*
 * Suspend body of an effect that repairs the tab selection. The selection is compared by
 * ContentType name against the current tabs and, if it is missing, reset to the first tab's name.
 */
package ab

import androidx.compose.runtime.MutableState
import app.iptv.ContentType
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * FavoritesContent's effect on its tabs (kind 13): when the tabs that hold favourites change and the selected one
 * is no longer among them, the first tab becomes the selected one.
 */
class y_2(
    private val tabs: List<Pair<ContentType, String>>,
    private val selectedName: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An empty tab list leaves the selection as it is. The state holds a name string, so a
        // selected value that is not a String never matches and is replaced whenever tabs exist.
        if (tabs.isNotEmpty() && tabs.none { it.first.name == selectedName.value }) {
            selectedName.value = tabs.first().first.name
        }
    }
}
