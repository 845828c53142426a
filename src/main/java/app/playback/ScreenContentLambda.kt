/*
 * Holds every argument of FlowHelper.screenContent so the screen can be composed again later. On
 * each call it passes the same stored values together with the composer given at that time.
 */
package app.playback

import app.ui.FlowHelper
import app.iptv.Catalog
import runtime.ComposerHelpers as ComposableFactory
import androidx.compose.runtime.Composer

class ScreenContentLambda(
    private val host: Catalog,
    private val tags: Map<*, *>,
    private val channels: List<*>,
    private val onSelect: Function1<*, *>,
    private val onFocus: Function1<*, *>,
    private val onBack: Function1<*, *>,
    private val isCompact: Boolean,
    private val isLoading: Boolean,
    private val onRetry: Function1<*, *>,
    private val onRefresh: Function1<*, *>,
    private val headerSlot: Function0<*>,
    private val footerSlot: Function0<*>,
    private val emptySlot: Function0<*>,
    private val errorSlot: Function0<*>,
    private val overlaySlot: Function0<*>,
    private val changedBits: Int,
    private val defaultBits: Int,
    private val scale: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The caller's changed argument is ignored. The stored bits are reused with the lowest bit
        // set before they go through updateChangedFlags.
        val changedNow = ComposableFactory.updateChangedFlags(changedBits or 1)
        val defaults = ComposableFactory.updateChangedFlags(defaultBits)
        val scaleNow = scale
        FlowHelper.screenContent(
            host, tags, channels, onSelect, onFocus, onBack,
            isCompact, isLoading, onRetry, onRefresh,
            headerSlot, footerSlot, emptySlot, errorSlot, overlaySlot,
            composer, changedNow, defaults, scaleNow
        )
    }
}
