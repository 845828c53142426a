/*
 * Draws one of two composable rows when called with a composer. Kind 0 shows an action button with
 * payload as its icon, and any other kind shows a settings switch row with payload as its
 * subtitle; both pass label, enabled and onClick through unchanged.
 */
package app.catalog.screen

import settings.SettingsUi

/**
 * The defaults argument is not stored, and each call passes y0.q_2.M(1) as the changed value
 * whatever was given.
 */
class ActionLambda(
    @JvmField val label: String?,
    @JvmField val payload: Any?,
    @JvmField val enabled: Boolean,
    @JvmField val onClick: yb.a_2?,
    defaults: Int,
    @JvmField val kind: Int,
) : kotlin.jvm.internal.Lambda<Any?>(2), yb.e_2 {

    override fun invoke(composerValue: Any?, changedValue: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerValue as y0.g0_2?
                val icon = payload as b2.f_2?
                CatalogUi.actionButton(y0.q_2.M(1), icon, label, composer, onClick, enabled)
                return jb.e0_2.a
            }
            else -> {
                val composer = composerValue as y0.g0_2?
                val subtitle = payload as String?
                val changed = y0.q_2.M(1)
                SettingsUi.switchRow(label, subtitle, enabled, onClick, composer, changed)
                return jb.e0_2.a
            }
        }
    }
}
