/*
 * Gives the account panel composer-taking names for settings pieces. Most forward to SettingsRows
 * or to plain settings functions. statusColor returns a value computed inside a compose block.
 */
package app.settings2

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.ImageVector
import app.iptv.ActivationStatus
import runtime.ComposerHelpers.compose

/**
 * The settings pieces the account panel "Activation & appareil" (ab.ScreenSectionLambda kind 1) calls with the
 * composer, under the holder name it gives them: SettingsScreens' panel head, status words and colours, date
 * format and choice list, and SettingsRows' label/value line for the sync subheading.
 */
object SettingsWidgets {
    @JvmStatic
    fun SectionHeader(title: String, icon: ImageVector, composer: Composer, changed: Int) =
        SettingsRows.sectionHeader(title, icon, composer, changed)

    /**
     * The subheading is drawn as a label/value row, with title as label and subtitle as value.
     */
    @JvmStatic
    fun SectionSubheader(title: String, subtitle: String, composer: Composer, changed: Int) =
        SettingsRows.infoRow(title, subtitle, composer, changed)

    @JvmStatic
    fun statusLabel(status: ActivationStatus): String = activationStateLabel(status)

    /** The status colour of the theme in use, as a packed colour. */
    @JvmStatic
    fun statusColor(status: ActivationStatus, composer: Composer): Long {
        // Stays 0 unless the block below runs and sets it.
        var color = 0L
        // Color.value is the packed ULong; toLong keeps the same bits as a Long.
        compose(composer) { color = activationStateColor(status).value.toLong() }
        return color
    }

    @JvmStatic
    fun formatDate(millis: Long): String = formatDateTime(millis)

    /**
     * selected is an Int here, handed to SelectionGroup as its selected value; changed is not
     * read.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun ChoiceSelector(title: String, selected: Int, options: List<ChoiceOption>, onSelect: (Any?) -> Unit, composer: Composer, changed: Int) =
        compose(composer) { SelectionGroup(title, selected, options, onSelect) }
}
