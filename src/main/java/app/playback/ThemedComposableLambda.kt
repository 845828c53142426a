/*
 * Acts as a composable restart body that draws a poster card again from the entry, alpha, view
 * model and two callbacks captured at construction.
 */
package app.playback

import androidx.compose.runtime.Composer
import app.iptv.MediaEntry
import app.ui.FlowHelper
import y0.q_2 as ComposableFactory

/**
 * Restartable composable body that redraws a media entry row.
 */
class ThemedComposableLambda(
    val style: MediaEntry,
    val alpha: Float,
    val theme: HomeViewModel,
    val castDeviceKey: () -> Unit,
    val showRouteSelectorDialog: () -> Unit,
    val presetMode: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        val flags = ComposableFactory.updateChangedFlags(presetMode or 1)
        // composer!! throws NullPointerException when the body is invoked with a null composer,
        // and presetMode reaches the card only after 1 is or-ed in and it passes through
        // updateChangedFlags.
        FlowHelper.posterCard(
            style,
            alpha,
            theme,
            castDeviceKey,
            showRouteSelectorDialog,
            composer!!,
            flags
        )
    }
}
