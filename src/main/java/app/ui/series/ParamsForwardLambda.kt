/*
 * Holds every argument of SeriesScreens.seriesScreen and replays that call with the composer it is
 * handed. The Int passed to invoke is not used. The variant field picks a when branch, but both
 * branches make the same call.
 */
package app.ui.series

import app.iptv.SeriesDetails
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers
import screens.SeriesScreens

class ParamsForwardLambda(
    val series: SeriesDetails,
    val onSelect: (Composer, Int) -> Unit,
    val onRetry: () -> Unit,
    val labels: Map<Long, Map<String, String>>,
    val title: String,
    val changed: Int,
    val variant: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // Both variants forward to the same screen.
        when (variant) {
            0 -> {
                // Bit 0 is set before updateChangedFlags, so changed 6 becomes 7 whatever the
                // caller passed as ignored.
                val secondary = changed or 1
                SeriesScreens.seriesScreen(
                    series,
                    onSelect,
                    onRetry,
                    labels,
                    title,
                    composer,
                    ComposerHelpers.updateChangedFlags(secondary)
                )
            }

            else -> {
                val secondary = changed or 1
                SeriesScreens.seriesScreen(
                    series,
                    onSelect,
                    onRetry,
                    labels,
                    title,
                    composer,
                    ComposerHelpers.updateChangedFlags(secondary)
                )
            }
        }
    }
}
