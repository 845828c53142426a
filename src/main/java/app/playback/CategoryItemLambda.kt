/*
 * Renders one of three category sections for the home state, choosing its title, key and slot
 * content by sectionIndex. Each section wraps a CategoryRowLambda built with the same index and
 * the same items, callbacks and enabled flag, so the section key and the row key always name the
 * same category. When the changed-bit check fails, W is called and no section is rendered.
 */
package app.playback

import y0.*
import app.iptv.MediaEntry
import app.ui.FlowHelper
import kotlin.jvm.internal.Lambda

class CategoryItemLambda(
    private val sectionIndex: Int,
    private val state: HomeViewModel,
    private val items: List<MediaEntry>,
    private val onSelect: (MediaEntry) -> Unit,
    private val onMore: (MediaEntry) -> Unit,
    private val enabled: Boolean
) : Lambda<Unit>(3), (z.b_2, y0.g0_2, Int) -> Unit {
    override fun invoke(scope: z.b_2, composer: y0.g0_2, changed: Int) {
        // The mask is 0x11 here because invoke has three parameters; changed = 16 gives 0x10,
        // which equals 16, so the second argument is false.
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            // Only 0 and 1 are matched exactly; every other index, negatives included, falls to
            // the documentaries section, whose row is built with index 2.
            when (sectionIndex) {
                0 -> FlowHelper.categorySection(
                    "Action & aventure",
                    "action_adventure",
                    state,
                    SectionSlotLambda.actionAdventure,
                    i1.n_2.d(1879742303, CategoryRowLambda(0, state, items, onSelect, onMore, enabled), composer),
                    composer,
                    27702
                )

                1 -> FlowHelper.categorySection(
                    "Animation & famille",
                    "animation_family",
                    state,
                    SectionSlotLambda.animationFamily,
                    i1.n_2.d(1650952352, CategoryRowLambda(1, state, items, onSelect, onMore, enabled), composer),
                    composer,
                    27702
                )

                else -> FlowHelper.categorySection(
                    "Documentaires & reportages",
                    "documentaries",
                    state,
                    SectionSlotLambda.documentaries,
                    i1.n_2.d(1422162401, CategoryRowLambda(2, state, items, onSelect, onMore, enabled), composer),
                    composer,
                    27702
                )
            }
        } else {
            composer.W()
        }
    }
}
