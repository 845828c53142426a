/*
 * Holds the arguments of a catalog section and, when invoked with a Composer, forwards them to
 * ItemComposables.catalogSection with the lowest bit of the first flag word set. changedArg is
 * ignored.
 */
package app.catalog.screen

class ScreenLambda2(
    val entries: List<*>,
    val sections: List<*>,
    val title: String?,
    val onClick: Function1<Any?, Any?>,
    val compact: Boolean,
    val wide: Boolean,
    val changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        ItemComposables.catalogSection(
            entries,
            sections,
            title,
            onClick,
            compact,
            wide,
            composer,
            ComposableFactory.updateChangedFlags(changed or 1)
        )
        return Unit
    }
}
