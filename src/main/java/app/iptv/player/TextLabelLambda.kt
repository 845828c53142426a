/*
 * Draws the captured string through one of four composables chosen by items: 0 uses InfoLabel, 1
 * uses v0.f4_2.b, 2 uses EmptyStateMessage.Content, and any other value uses OnboardingTitle. The
 * one-argument constructor fixes items at 1, and the three-argument one takes it from its second
 * argument.
 */
package app.iptv.player

import y0.*
import kotlin.jvm.internal.Lambda
import app.account.ui.OnboardingScreensKt
import ui.PlayerComposables
import v4.EmptyStateMessage

class TextLabelLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * items is only used to pick the branch in invoke, and every value above 2 reaches
     * OnboardingTitle.
     */
    val items: Int
    val first: String

    constructor(flags: Int, items: Int, first: String) : super(2) {
        this.items = items
        this.first = first
    }

    constructor(first: String) : super(2) {
        items = 1
        this.first = first
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (items) {
            0 -> {
                val composer = p1 as y0.g0_2
                (p2 as Number).toInt()
                PlayerComposables.InfoLabel(first, composer, y0.q_2.M(1))
                return Unit
            }

            1 -> {
                val composer = p1 as y0.g0_2
                val changed = (p2 as Number).toInt()
                // This is the same T check as in the other lambdas: changed = 3 passes 1 and true,
                // while changed = 2 passes 0 and false and falls to W.
                if (composer.T(changed and 1, (changed and 3) != 2)) {
                    // Besides the composer, the only arguments that are not null, zero or false
                    // are first and the final 262142.
                    v0.f4_2.b(
                        first,
                        null,
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262142
                    )
                } else {
                    composer.W()
                }
                return Unit
            }

            2 -> {
                val composer = p1 as y0.g0_2
                (p2 as Number).toInt()
                // Unlike branches 0 and 3, which pass M(1), this branch passes M(7).
                EmptyStateMessage.Content(first, composer, y0.q_2.M(7))
                return Unit
            }

            else -> {
                val composer = p1 as y0.g0_2
                (p2 as Number).toInt()
                OnboardingScreensKt.OnboardingTitle(first, composer, y0.q_2.M(1))
                return Unit
            }
        }
    }
}
