/*
 * Wraps one label-and-text row as a callable taking a composer and a second, unused argument. Kind
 * 0 draws it with SettingsRows.infoRow and any other kind with DetailRows.detailRow; both receive
 * y0.q_2.M(updateFlags or 1).
 */
package app.settings2

import widgets.DetailRows

class SettingsInfoRow(
    val updateFlags: Int,
    val kind: Int,
    val title: String,
    val text: String,
) : (Any?, Any?) -> Unit {
    override fun invoke(composerParam: Any?, changedParam: Any?) {
        when (kind) {
            0 -> {
                val composer = composerParam as y0.g0_2
                // Setting bit 1 before calling M means updateFlags 6 is passed as 7, while a value
                // that already has that bit passes unchanged.
                val dirty = y0.q_2.M(updateFlags or 1)
                SettingsRows.infoRow(
                    title,
                    text,
                    composer,
                    dirty,
                )
            }
            else -> {
                val composer = composerParam as y0.g0_2
                val dirty = y0.q_2.M(updateFlags or 1)
                DetailRows.detailRow(
                    title,
                    text,
                    composer,
                    dirty,
                )
            }
        }
    }
}
