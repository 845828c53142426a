/*
 * Captures one MediaCard call, with its entry, callbacks, modifier and display state, and replays
 * it when invoked with a composer and a Number change mask.
 */
package app.catalog.screen

import app.iptv.MediaEntry
import cards.MediaCard
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer as UiComposer
import runtime.changedFlags
import ui.ModifierChain

class ScreenContentLambda(
    @JvmField val item: MediaEntry,
    @JvmField val playable: Boolean,
    @JvmField val onClick: () -> Unit,
    @JvmField val onLongPress: () -> Unit,
    @JvmField val modifier: ModifierChain,
    @JvmField val focused: Boolean,
    @JvmField val progress: Float?,
    @JvmField val showInfo: Boolean,
    @JvmField val flags: Int

) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as UiComposer
        (p2 as Number).toInt()
        // progress may be null and is handed to MediaCard as is. The stored flags get their low
        // bit set before changedFlags.
        MediaCard(
            item,
            playable,
            onClick,
            onLongPress,
            modifier,
            focused,
            progress,
            showInfo,
            composer,
            changedFlags(flags or 1)
        )
        return Unit
    }

}
