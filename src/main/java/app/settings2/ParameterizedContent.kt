/*
 * Composes one of two bouquet composables from four untyped fields, with type choosing which: 0
 * gives BouquetComponent, and any other value gives BouquetContent.
 */
package app.settings2

import app.iptv.DeviceActivation
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers.updateChangedFlags

class ParameterizedContent(
    val expr: Any?,
    val shape: Any?,
    val showedAt: Any?,
    val page: Function<*>,
    val context: Int,
    val type: Int
) : Function2<Composer,Int,Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(source: Composer,v: Int) {
        // The fields must hold the types each branch casts them to. A non-String expr with type 0,
        // or a non-DeviceActivation expr with any other type, throws ClassCastException at the
        // cast.
        when (type) {
            0 -> {
                val title = expr as String
                val items = showedAt as List<*>
                val onSelect = page as (Any?) -> Unit
                BouquetComponent(title, shape, items, onSelect, source, updateChangedFlags(context or 1))
            }
            else -> {
                BouquetContent(
                    expr as DeviceActivation,
                    shape as Function2<Composer, Int, Unit>,
                    showedAt as () -> Unit,
                    page as () -> Unit,
                    source,
                    updateChangedFlags(context or 1)
                )
            }
        }
    }
}
