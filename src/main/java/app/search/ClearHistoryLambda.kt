/*
 * Renders clear-history controls in a three-argument slot, with the layout picked by caseId. Case
 * 0 is a single button for recent searches. Any other value gives a "Nettoyage" header with an
 * icon, an explanatory text, a 12-unit gap and a full-width button with an icon. Both layouts call
 * the same onClear; only p2, the composer, and p3, the change flags, are read.
 */
package app.search

import v0.*
import x.*
import y0.*
import app.settings2.SettingsRows.sectionHeader as SettingsRowGroup
import v0.f4_2
import v0.v_2
import v0.w_2
import app.settings2.SettingsButtons.settingsButton as SettingsButtonRow
import x.i1_2
import y0.g0_2
import kotlin.jvm.internal.Lambda

class ClearHistoryLambda(
    @JvmField val caseId: Int,
    @JvmField val onClear: Function0<Unit>,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    override operator fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        val composer = p2 as g0_2
        val changed = (p3 as Number).toInt()
        when (caseId) {
            0 -> {
                // Drawing runs unless bit 0x10 is set and bit 0x01 is clear: changed = 16 gives 16
                // and 0x11 = 16, so composer.W() runs instead, while changed = 17 draws.
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    SettingsButtonRow("Effacer les recherches récentes", onClear, null, false, false, null, composer, 3078, 52)
                } else {
                    composer.W()
                }
            }
            else -> {
                if (composer.T(changed and 1, (changed and 0x11) != 16)) {
                    SettingsRowGroup("Nettoyage", q7.x_2.H(), composer, 6)
                    f4_2.b(
                        "Efface uniquement l’historique de visionnage de ce profil. Les favoris, l’activation IPTV et le catalogue ne sont pas supprimés.",
                        null, (composer.j(w_2.a) as v_2).s, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer,
                        6, 0, 262138,
                    )
                    val modifier = o1.n_2.b
                    x.c_2.e(i1_2.f(modifier, 12f), composer)
                    val fullWidth = i1_2.e(modifier, 1.0f)
                    val icon = a.a_2.F()
                    SettingsButtonRow("Effacer l’historique", onClear, fullWidth, false, false, icon, composer, 3462, 16)
                } else {
                    composer.W()
                }
            }
        }
        return Unit
    }
}
