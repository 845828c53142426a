/*
 * Routes new search text either into a section result and the search state, or to a pending
 * section callback, depending on the selector.
 */
package app.catalog.screen

import androidx.compose.runtime.MutableState
import app.navigation.RetryController
import kotlin.jvm.internal.Lambda

class SearchLabelUpdater(
    private val section: RetryController?,
    private val searchState: MutableState<String>,
    private val selector: Int,
) : Lambda<Unit>(1), (String) -> Unit {
    override fun invoke(query: String) {
        when (selector) {
            0 -> {
                if (section != null) {
                    // If getResult returns null, the section result is set to null.
                    section.result.value = section.getResult()?.copy(query = query)
                }

                searchState.value = query
            }

            else -> {
                // Here section must be non-null. When it is pending, the query goes to its scope
                // and the search state is left unchanged.
                if (section!!.isPending()) {
                    section.scope?.invoke(query)
                } else {
                    searchState.value = query
                }
            }
        }
    }
}
