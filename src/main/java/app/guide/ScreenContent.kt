/*
 * Restart lambda that recomposes GuideContent.ChannelRow with the arguments captured at
 * construction. The changed argument it receives is read and dropped. The flags come instead from
 * changedBits with bit 1 set, passed through updateChangedFlags.
 */
package app.guide

import t9.GuideContent
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import androidx.compose.ui.Modifier as ModifierChain
import y0.q_2 as ComposableFactory
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * The fields follow ChannelRow's parameters in order, so swapping two of them changes which value
 * each parameter of the row receives.
 */
class ScreenContent(
    val program: MediaEntry,
    val previousProgram: EpgProgram?,
    val nextProgram: EpgProgram?,
    val isLive: Boolean,
    val isReminderSet: Boolean,
    val modifier: ModifierChain,
    val onReminderClick: Function0<Any?>,
    val onProgramSelected: Function1<Any?, Any?>,
    val changedBits: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        composer as Composer
        (changed as Number).toInt()
        val flags = ComposableFactory.updateChangedFlags(changedBits or 1)
        GuideContent.ChannelRow(
            program,
            previousProgram,
            nextProgram,
            isLive,
            isReminderSet,
            modifier,
            onReminderClick,
            onProgramSelected,
            composer,
            flags
        )
        return Unit
    }
}
