/*
 * Wraps a destination and a callback into a no-argument function, so a handler can be built per
 * item ahead of time and, when called, report that item's route string.
 */
package app.navigation

class ItemSelectAction(
    private val onSelect: (String) -> Unit,
    private val item: AppDestination,
    private val kind: Int,
) : () -> Unit {

    /**
     * Every kind passes item.route to onSelect, so the kinds currently behave identically.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val typeKey = item.route
                onSelect.invoke(typeKey)
            }
            1 -> {
                val id = item.route
                onSelect.invoke(id)
            }
            else -> {
                val id = item.route
                onSelect.invoke(id)
            }
        }
    }
}
