/*
 * Forwards every stored argument unchanged to SettingsScreen. It passes flags with bit 1 set, run
 * through y0.q_2.M. The incoming changed value is ignored.
 */
package app.settings2

import kotlin.jvm.internal.Lambda
import app.settings2.SettingsCalls.SettingsScreen

class ContentWrapper(
    @JvmField val content: SettingsSection,
    @JvmField val enabled: Boolean,
    @JvmField val spacing: Float,
    @JvmField val checked: Boolean,
    @JvmField val onClick: () -> Unit,
    @JvmField val modifier: o1.q_2,
    @JvmField val onBack: () -> Unit,
    @JvmField val flags: Int,
) : Lambda<Unit>(2), (y0.g0_2, Int) -> Unit {
    override fun invoke(composer: y0.g0_2, changed: Int) {
        val updatedFlags = y0.q_2.M(flags or 1)
        SettingsScreen(content, enabled, spacing, checked, onClick, modifier, onBack, composer, updatedFlags)
    }
}
