/*
 * Kind 0 calls SettingsSpacer and any other kind calls SettingsTabSelector. Each receives flags
 * with bit 1 set, run through y0.q_2.M; changed is ignored.
 */
package app.settings2

import app.tabs.SettingsTabSelector
import kotlin.jvm.internal.Lambda

class PreviewWrapper(
    @JvmField val flags: Int,
    @JvmField val kind: Int,
) : Lambda<Unit>(2), (y0.g0_2, Int) -> Unit {
    override fun invoke(composer: y0.g0_2, changed: Int) {
        when (kind) {
            0 -> {
                SettingsSpacer(y0.q_2.M(flags or 1), composer)
            }
            else -> {
                SettingsTabSelector(y0.q_2.M(flags or 1), composer)
            }
        }
    }
}
