/*
 * Provides one of two composable bodies as a three-argument function. A painter, flag and label
 * give kind 0; a list, view model and flag give kind 1. invoke takes a scope, a composer and
 * change bits, casts the stored content and label back to the types the chosen constructor took,
 * and either emits content or calls composer.W. In kind 0, flag decides whether the label becomes
 * the icon's description or is drawn as separate text. In kind 1, every stored value goes to
 * ScreenContent.contentSection.
 */
package app.playback

import b2.*
import v0.*
import y0.*
import app.screens.ScreenContent
import kotlin.jvm.internal.Lambda

// Composable content block whose layout is selected by [kind].
class ComposableSlot private constructor(
    val kind: Int,
    val flag: Boolean,
    val content: Any?,
    val label: Any?
) : Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    /**
     * Stores the list as content and the view model as label, and the kind 1 branch of invoke
     * casts them back in that order.
     */
    constructor(list: kotlin.collections.List<*>, viewModel: ContentViewModel, flag: Boolean) : this(1, flag, list, viewModel)

    /**
     * The painter goes in content and the label text in label, and the kind 0 branch casts them
     * back to those types.
     */
    constructor(painter: b2.f_2, flag: Boolean, label: String?) : this(0, flag, painter, label)

    override fun invoke(first: Any?, second: Any?, third: Any?) {
        when (kind) {
            0 -> {
                val name = label as String?
                val scope = first as x.g1_2
                val composer = second as y0.g0_2
                val changed = (third as Number).toInt()
                // The second argument is true unless bits 0x11 of changed equal exactly 16. With
                // changed 16 it is false; with 17 it is true.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    // The icon only carries the label as its description when the text is hidden.
                    val description = if (flag) name else null
                    val modifier = o1.n_2.b
                    v0.l0_2.b(content as b2.f_2, description, x.i1_2.j(modifier, 20f), 0L, composer, 384, 8)
                    if (!flag) {
                        // Each branch calls b0 with its own constant, and both paths then reach
                        // the shared composer.p(false) below.
                        composer.b0(423103077)
                        x.c_2.e(x.i1_2.n(modifier, 7f), composer)
                        // Draws the label text only when flag is false, so the label appears
                        // either as text or as the icon description and never as both.
                        v0.f4_2.b(name, null, 0L, 0L, d3.k_2.n, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            1572864, 0, 262078)
                    } else {
                        composer.b0(400362655)
                    }
                    composer.p(false)
                } else {
                    composer.W()
                }
            }
            else -> {
                val scope = first as z.b_2
                val composer = second as y0.g0_2
                val changed = (third as Number).toInt()
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    val items = content as kotlin.collections.List<*>
                    val viewModel = label as ContentViewModel
                    val homeState = flag
                    ScreenContent.contentSection(items, viewModel, homeState, composer, 0)
                } else {
                    composer.W()
                }
            }
        }
    }
}
