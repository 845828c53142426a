/*
 * Calls CatalogUi.catalogContent with sixteen stored screen values plus three flag words when
 * invoked with a composer. Both kind branches make the same call with the same arguments, so kind
 * does not change what is drawn. The second invoke argument is ignored.
 */
package app.catalog.screen

/**
 * Each constructor argument is kept unchanged and passed back to catalogContent in the same order
 * on every call.
 */
class ScreenLambda(
    @JvmField val title: String?,
    @JvmField val query: String?,
    @JvmField val categories: List<*>?,
    @JvmField val searching: Boolean,
    @JvmField val onQueryChange: yb.c_2?,
    @JvmField val onCategoryClick: yb.c_2?,
    @JvmField val selectedCategory: String?,
    @JvmField val entries: List<*>?,
    @JvmField val onEntryClick: yb.c_2?,
    @JvmField val coverUrls: Map<*, *>?,
    @JvmField val selectionMode: Boolean,
    @JvmField val selectedIds: Set<*>?,
    @JvmField val loading: Boolean,
    @JvmField val messages: List<*>?,
    @JvmField val errorMessage: String?,
    @JvmField val onEntryAction: yb.e_2?,
    @JvmField val changedFlags: Int,
    @JvmField val changedFlags1: Int,
    @JvmField val defaultFlags: Int,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), yb.e_2 {

    /**
     * Every call passes the flags captured at construction, not the changed value handed to
     * invoke.
     */
    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        val kind = this.kind
        val composer = composerValue as y0.g0_2?
        when (kind) {
            0 -> {
                // Bit 0 is forced on before the first flag word goes through y0.q_2.M; for
                // example, changedFlags 6 becomes 7. The second word is passed unchanged, and the
                // default flags are passed directly.
                val changed = y0.q_2.M(changedFlags or 1)
                val changed1 = y0.q_2.M(changedFlags1)
                val defaults = defaultFlags
                CatalogUi.catalogContent(
                    title,
                    query,
                    categories,
                    searching,
                    onQueryChange,
                    onCategoryClick,
                    selectedCategory,
                    entries,
                    onEntryClick,
                    coverUrls,
                    selectionMode,
                    selectedIds,
                    loading,
                    messages,
                    errorMessage,
                    onEntryAction,
                    composer,
                    changed,
                    changed1,
                    defaults,
                )
                return jb.e0_2.a
            }
            else -> {
                val changed = y0.q_2.M(changedFlags or 1)
                val changed1 = y0.q_2.M(changedFlags1)
                val defaults = defaultFlags
                CatalogUi.catalogContent(
                    title,
                    query,
                    categories,
                    searching,
                    onQueryChange,
                    onCategoryClick,
                    selectedCategory,
                    entries,
                    onEntryClick,
                    coverUrls,
                    selectionMode,
                    selectedIds,
                    loading,
                    messages,
                    errorMessage,
                    onEntryAction,
                    composer,
                    changed,
                    changed1,
                    defaults,
                )
                return jb.e0_2.a
            }
        }
    }
}
