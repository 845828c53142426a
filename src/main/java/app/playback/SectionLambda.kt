package app.playback

import app.catalog.screen.CatalogUi
import app.flow2.FlowHelper
import app.runtime.ComposableFactory
import androidx.compose.runtime.Composer
import runtime.compose.ItemContentSlot

class SectionLambda : Function2<Composer, Int, Unit> {
    // Kinds 0 and 1 render a catalog section title from a list; any other kind renders the flow section.
    private var kind: Int = 2

    // Two callbacks for the list kinds; for the flow section an action and the item content slot
    private var onSelect: Function<*>? = null
    private var onDismiss: Function<*>? = null

    // The item list for the list kinds, the content action for the flow section
    private var content: Any? = null
    private var width: Float = 0f
    private var enabled: Boolean = false
    private var flags: Int = 0

    /**
     * Any kind other than 0 or 1 passed here falls into the flow branch and fails its casts, since
     * this constructor stores a list and Function1 callbacks.
     */
    constructor(
        items: List<*>,
        widthIn: Float,
        enabledIn: Boolean,
        onSelectIn: Function1<*, *>,
        onDismissIn: Function1<*, *>,
        flagsIn: Int,
        kindIn: Int
    ) {
        kind = kindIn
        content = items
        width = widthIn
        enabled = enabledIn
        onSelect = onSelectIn
        onDismiss = onDismissIn
        flags = flagsIn
    }

    /**
     * Always kind 2; the action lands in content and the second action and slot reuse the callback
     * fields.
     */
    constructor(
        widthIn: Float,
        enabledIn: Boolean,
        contentAction: Function0<*>,
        composeAction: Function0<*>,
        itemContentSlot: ItemContentSlot,
        flagsIn: Int
    ) {
        kind = 2
        width = widthIn
        enabled = enabledIn
        content = contentAction
        onSelect = composeAction
        onDismiss = itemContentSlot
        flags = flagsIn
    }

    /**
     * The casts below rely on the constructor used: the list constructor stores a list and two
     * Function1 values, the flow constructor stores two Function0 values and an ItemContentSlot in
     * the same fields.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0, 1 -> {
                val items = content as List<*>
                val cb1 = onSelect as Function1<*, *>
                val cb2 = onDismiss as Function1<*, *>
                // Bit 1 is forced on in the changed flags before they are passed on, in both
                // branches.
                val flagsNow = ComposableFactory.updateChangedFlags(flags or 1)
                CatalogUi.sectionTitle(
                    items, width, enabled, cb1, cb2,
                    composer, flagsNow
                )
            }
            else -> {
                val composeAction = content as Function0<*>
                val cb1 = onSelect as Function0<*>
                val icSlot = onDismiss as ItemContentSlot
                val flagsNow = ComposableFactory.updateChangedFlags(flags or 1)
                FlowHelper.sectionContent(
                    width, enabled, composeAction,
                    cb1, icSlot, composer, flagsNow
                )
            }
        }
    }
}
