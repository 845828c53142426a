/*
 * Renders one category card from the captured values each time it is called.
 */
package app.catalog.screen

class CategoryItemLambda(
    val title: String,
    val subtitle: String,
    val count: Int,
    val label: String,
    val enabled: Boolean,
    val tag: String,
    val width: Float,
    val height: Float,
    val onClick: () -> Unit,
    val flags: Int,
) : (Any?, Int) -> Unit {
    override fun invoke(composer: Any?, changed: Int) {
        val composerImpl = composer as y0.g0_2
        // The incoming changed value is ignored; flags with bit 0 set goes through y0.q_2.M before
        // reaching categoryCard.
        val updatedFlags = y0.q_2.M(flags or 1)
        CategoryComposables.categoryCard(
            title, subtitle, count, label, enabled, tag, width, height, onClick, composerImpl, updatedFlags,
        )
    }
}
