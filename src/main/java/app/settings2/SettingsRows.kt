/*
 * Provides composer-taking entry points for the settings panel rows and the action button. Each
 * runs a Compose block through compose(composer) and draws with the shared settings composables.
 * The changed masks are accepted but never read. settingsButton reads one mask, defaults, to
 * decide which arguments give way to their defaults.
 */
package app.settings2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import runtime.ComposerHelpers.compose

/**
 * The settings panels' rows, called with the composer as the decompiled panels call them (IptvSettingsPanel, and
 * ClearHistoryLambda under the name SettingsRowGroup): the icon-and-title head of a panel and a label/value line,
 * drawn as SettingsScreen's own panels draw them.
 */
object SettingsRows {
    /**
     * changed is ignored; only title and icon reach SettingsIconLabel.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun sectionHeader(title: String, icon: ImageVector, composer: Composer, changed: Int) = compose(composer) {
        SettingsIconLabel(title, icon)
    }

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun infoRow(label: String, value: String, composer: Composer, changed: Int) = compose(composer) {
        SettingsInfoRow(label, value)
    }

    /** The activation status as the settings word it (the "Statut" row). */
    @JvmStatic
    fun activationStatus(status: ActivationStatus): String = activationStateLabel(status)
}

/**
 * The settings panels' full-width action button (IptvSettingsPanel, and ClearHistoryLambda under the name
 * SettingsButtonRow): [icon] and [text]; filled when [primary], outlined otherwise. The bits of [defaults] mark
 * the parameters the caller left out (4 modifier, 8 primary, 16 enabled, 32 icon), which take their defaults.
 */
object SettingsButtons {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun settingsButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier?,
        primary: Boolean,
        enabled: Boolean,
        icon: ImageVector?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) = compose(composer) {
        // Bit 4 or a null modifier gives the plain Modifier: defaults = 36 (4 + 32) draws with
        // Modifier and no icon, taking primary and enabled from the arguments.
        val mod = if (defaults and 4 != 0 || modifier == null) Modifier else modifier
        // Bit 8 forces an outlined button, so the default of primary acts as false.
        val filled = defaults and 8 == 0 && primary
        // Bit 16 forces the button on, so the default of enabled acts as true.
        val on = defaults and 16 != 0 || enabled
        val image = if (defaults and 32 != 0) null else icon
        // The same row content is given to whichever button is chosen below.
        val content: @Composable () -> Unit = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Without an icon the text is the row's only child, so no 8 dp gap is added.
                if (image != null) Icon(image, null, Modifier.size(20.dp))
                Text(text)
            }
        }
        if (filled) Button(onClick, mod, enabled = on) { content() } else OutlinedButton(onClick, mod, enabled = on) { content() }
    }
}

/**
 * The two settings parts that ParameterizedContent restarts, under its names: BouquetComponent is SelectionGroup
 * (title, selected value, options, onSelect), BouquetContent the device panel (DevicePanel: activation, onSubmitCodes,
 * onResetCodes, onClose).
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun BouquetComponent(title: String, selected: Any?, options: List<*>, onSelect: (Any?) -> Unit, composer: Composer, changed: Int) =
    compose(composer) { SelectionGroup(title, selected, options as List<ChoiceOption>, onSelect) }

/**
 * onSubmitCodes arrives as a raw Function2 and is cast to take two Strings; the cast is unchecked,
 * so the caller must pass a lambda of that shape.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal fun BouquetContent(
    activation: DeviceActivation, onSubmitCodes: Function2<*, *, *>, onResetCodes: () -> Unit, onClose: () -> Unit,
    composer: Composer, changed: Int,
) = compose(composer) { DevicePanel(activation, onSubmitCodes as (String, String) -> Unit, onResetCodes, onClose) }
