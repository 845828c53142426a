/*
 * Bundles an icon, label, enabled flag and click handler into a two-argument function object that,
 * when invoked, draws one item picked by kind: 0 a navigation item, 1 an action button, any other
 * value an option card.
 */
package app.navigation

import app.components.showActionButton
import app.components.showOptionCard
import app.screens.showNavigationItem

class ActionLambda(
    private val icon: b2.f_2,
    private val label: String,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val kind: Int = 0
  ) : (y0.g0_2, Int) -> Unit {
        /**
         * Takes the label before the icon and passes everything to the primary constructor
         * unchanged.
         */
        constructor(label: String, icon: b2.f_2, enabled: Boolean, onClick: () -> Unit, changed: Int, kind: Int) :
            this(icon, label, enabled, onClick, changed, kind)

        override fun invoke(g0: y0.g0_2, intValue: Int) {
            // Bit 0 is always set in the stored changed flags before they go through y0.q_2.M; the
            // intValue argument is not used.
            val flags = changed or 1
            when (kind) {
                0 -> showNavigationItem(y0.q_2.M(flags), icon, label, g0, onClick, enabled)
                1 -> showActionButton(y0.q_2.M(flags), icon, label, g0, onClick, enabled)
                else -> showOptionCard(y0.q_2.M(flags), icon, label, g0, onClick, enabled)
            }
        }
    }
