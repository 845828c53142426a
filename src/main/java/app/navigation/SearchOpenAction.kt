/*
 * Opens search in one of two ways. If a SearchState exists and its current() is non-null, the
 * action dismisses that, then sets searchOpen to true; otherwise it calls onNavigate with
 * "search". Both kind branches behave identically.
 */
package app.navigation

class SearchOpenAction(
    private val state: SearchState?,
    private val onNavigate: (String) -> Unit,
    private val kind: Int
) : () -> Unit {
        override fun invoke() {
            when (kind) {
                0 -> {
                    val current = state
                    // A null state also falls through to onNavigate, since the safe call yields
                    // null.
                    if (current?.current() != null) {
                        current.dismiss()
                        current.searchOpen.value = true
                    } else {
                        onNavigate("search")
                    }
                }
                else -> {
                    val current = state
                    if (current?.current() != null) {
                        current.dismiss()
                        current.searchOpen.value = true
                    } else {
                        onNavigate("search")
                    }
                }
            }
        }
    }
