/*
 * Captures every argument of the catalog screen content as fields, so the content can be invoked
 * again later as a two-argument function that takes a Composer. Each invoke forwards all stored
 * values, in their stored order, to ItemComposables.catalogContent along with three flag words.
 */
package app.catalog.screen

import app.dispatch.StateHolder

class GroupScreenLambda(
    val title: String?,
    val subtitle: String?,
    val groups: List<*>,
    val entries: List<*>,
    val catalog: CatalogData,
    val enabled: Boolean,
    val selectedGroup: String?,
    val onGroupSelected: Function1<Any?, Any?>,
    val route: String?,
    val key: String?,
    val onResume: Function1<Any?, Any?>,
    val hidden: Set<*>,
    val wide: Boolean,
    val compact: Boolean,
    val state: StateHolder<*>,
    val layout: Boolean,
    val sections: List<*>,
    val query: String?,
    val extras: Map<*, *>,
    val favorites: Set<*>,
    val focusKey: String?,
    val onBack: Function1<Any?, Any?>,
    val onNext: Function1<Any?, Any?>,
    val onPrevious: Function1<Any?, Any?>,
    val onRetry: Function1<Any?, Any?>,
    val onDismiss: Function1<Any?, Any?>,
    val onRefresh: Function0<Any?>,
    val listState: ScrollPosition,
    val primaryFocus: FocusHandle,
    val secondaryFocus: FocusHandle,
    val changed: Int,
    val changed1: Int,
    val changed2: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * Only the first argument is used, and it must be a Composer. changedArg is never read, so the
     * flags always come from the three words captured at construction.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // The lowest bit of the first word is set before normalising, while changed1 and changed2
        // are normalised as they are. The three results fill the last three parameter slots of
        // catalogContent.
        val i = ComposableFactory.updateChangedFlags(changed or 1)
        val i2 = ComposableFactory.updateChangedFlags(changed1)
        val i3 = ComposableFactory.updateChangedFlags(changed2)
        ItemComposables.catalogContent(
            title,
            subtitle,
            groups,
            entries,
            catalog,
            enabled,
            selectedGroup,
            onGroupSelected,
            route,
            key,
            onResume,
            hidden,
            wide,
            compact,
            state,
            layout,
            sections,
            query,
            extras,
            favorites,
            focusKey,
            onBack,
            onNext,
            onPrevious,
            onRetry,
            onDismiss,
            onRefresh,
            listState,
            primaryFocus,
            secondaryFocus,
            composer,
            i,
            i2,
            i3
        )
        return Unit
    }
}
