package app.navigation

class ItemSelectAction(
    private val onSelect: (String) -> Unit,
    private val item: RetryController,
    private val kind: Int,
) : () -> Unit {

    /**
     * Every kind passes item.id to onSelect, so the kinds currently behave identically.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                val typeKey = item.id
                onSelect.invoke(typeKey)
            }
            1 -> {
                val id = item.id
                onSelect.invoke(id)
            }
            else -> {
                val id = item.id
                onSelect.invoke(id)
            }
        }
    }
}
