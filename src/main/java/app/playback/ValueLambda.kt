/*
 * Wraps one of two UI calls in a two-argument function. Kind 0, set by the HomeViewModel
 * constructor, draws FlowHelper.HomeSection; kind 1, set by the icon constructor, draws
 * OnboardingScreensKt.OnboardingIcon. Both kinds use `size` and keep their other argument in the
 * untyped value slot, which invoke casts back.
 */
package app.playback

import app.account.ui.OnboardingScreensKt
import app.ui.FlowHelper

class ValueLambda : Function2<y0.g0_2, Int, Unit> {
    val kind: Int
    val size: Float
    val value: Any?
    val changedFlags: Int

    constructor(size: Float, viewModel: HomeViewModel, changedFlags: Int) {
        kind = 0
        this.size = size
        value = viewModel
        this.changedFlags = changedFlags
    }

    constructor(icon: b2.f_2, size: Float, changedFlags: Int) {
        kind = 1
        value = icon
        this.size = size
        this.changedFlags = changedFlags
    }

    override fun invoke(composer: y0.g0_2, changed: Int) {
        when (kind) {
            0 -> {
                val viewModel = value as HomeViewModel
                val flags = y0.q_2.M(changedFlags or 1)
                FlowHelper.HomeSection(size, viewModel, composer, flags)
            }
            else -> {
                val icon = value as b2.f_2
                val flags = y0.q_2.M(changedFlags or 1)
                OnboardingScreensKt.OnboardingIcon(icon, size, composer, flags)
            }
        }
    }
}
