/*
 * Captures one episode row's arguments and replays SeriesScreens.episodeRow with the supplied
 * composer, leaving the Int passed to invoke unused.
 */
package app.ui.series

import app.iptv.Episode
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers
import screens.SeriesScreens
import androidx.compose.ui.Modifier

class SeriesDetailsLambda(
    val modifierSource: Episode,
    val label: String,
    val enabled: Boolean,
    val selected: Boolean,
    val modifier: Modifier,
    val duration: Long,
    val onClick: () -> Unit,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // Bit 0 is forced on before updateChangedFlags, so changed 4 becomes 5.
        val changed2 = this.changed or 1
        SeriesScreens.episodeRow(
            modifierSource,
            label,
            enabled,
            selected,
            modifier,
            duration,
            onClick,
            composer,
            ComposerHelpers.updateChangedFlags(changed2)
        )
    }
}
