/*
 * Composes one channel row of the guide list from its index. It looks up that channel's programs
 * by epgChannelId in programsByChannel, picks the program airing at now and the one after it, and
 * passes them to GuideContent.ChannelRow. Two remembered callbacks go with the row: one built by
 * SelectVersionAction, and one that stores the chosen program with its channel in reminderState as
 * a Pair, the shape ReminderClickAction unpacks. The two rememberedValue reads must keep their
 * order so that each finds its own slot.
 */
package app.guide

import y0.*
import app.player.SelectVersionAction
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester as ActionTarget
import t1.d_2 as TargetModifiers
import t9.GuideContent
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composer.Companion as ComposerDefaults
import androidx.compose.runtime.MutableState
import y0.w0_2 as SettingsBooleanState
import androidx.compose.foundation.lazy.LazyItemScope as ItemProvider

class ProgramItemContent(
    val programs: List<MediaEntry>,
    val isLive: Boolean,
    val isCompact: Boolean,
    val scrollState: ActionTarget,
    val selectedChannel: MutableState<String?>,
    val onProgramClick: Function1<Any?, Any?>,
    val programsByChannel: SettingsBooleanState,
    val now: Long,
    val reminderState: MutableState<Any?>
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        item: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?
    ): Any? {
        val scope = item as ItemProvider
        val itemIndex = (index as Number).toInt()
        composer as Composer
        val changedFlags = (changed as Number).toInt()
        var dirty = if ((changedFlags and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changedFlags
        } else {
            changedFlags
        }
        // Index bits use mask 0x30: 32 when the index changed, 16 when it did not.
        if ((changedFlags and 0x30) == 0) {
            dirty = dirty or if (composer.changed(itemIndex)) 32 else 16
        }
        // The row is recomposed whenever the bits under mask 0x93 differ from 146, for example
        // when the index bit reads 32.
        if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            val entry = programs[itemIndex]
            composer.startReplaceGroup(-1990426067)
            val key = entry.epgChannelId
            // A missing epgChannelId and a null map both lead to an empty program list, which
            // gives the row null for both current and next.
            val channelMap = if (key != null) programsByChannel.value as Map<*, *>? else null
            @Suppress("UNCHECKED_CAST")
            val programList = if (key != null && channelMap != null) {
                channelMap[key] as List<EpgProgram>?
            } else null

            val programs = programList ?: emptyList()

            // The program airing at the current time.
            val current = programs.firstOrNull { program ->
                !(now >= program.endMs || program.startMs > now)
            }

            // Example: with now = 1000, a program from 900 to 1100 is current, so next is the
            // first program starting at 1100 or later. With no current program, next is the first
            // one starting at or after now. Both searches take the first match in list order.
            val currentEndTime = current?.endMs ?: now

            val next = programs.firstOrNull { program ->
                program.startMs >= currentEndTime
            }

            val entryId = entry.id
            val isSelected = entryId == selectedChannel.value

            // Only the row whose id matches selectedChannel gets the scrollState target attached.
            val itemModifier = if (isSelected) {
                TargetModifiers.attachTarget(Modifier, scrollState)
            } else {
                Modifier
            }

            // The click callback is kept across recompositions until selectedChannel, entry or
            // onProgramClick changes.
            val clickInvalid = composer.changed(selectedChannel) or composer.changed(entry) or
                composer.changed(onProgramClick)
            var clickAction = composer.rememberedValue()
            val empty = ComposerDefaults.empty
            if (clickInvalid || clickAction === empty) {
                clickAction = SelectVersionAction(entry, onProgramClick, selectedChannel as SettingsBooleanState)
                composer.updateRememberedValue(clickAction)
            }
            val onReminderClick = clickAction as Function0<Any?>

            // Keyed only on entry; the lambda writes the (entry, program) pair into reminderState.
            val entryChanged = composer.changed(entry)
            var selectAction = composer.rememberedValue()
            if (entryChanged || selectAction === empty) {
                selectAction = { program: Any? -> reminderState.value = Pair(entry, program as EpgProgram) }
                composer.updateRememberedValue(selectAction)
            }
            val onProgramSelected = selectAction as Function1<Any?, Any?>

            GuideContent.ChannelRow(
                entry,
                current,
                next,
                isLive,
                isCompact,
                itemModifier,
                onReminderClick,
                onProgramSelected,
                composer,
                0
            )
            composer.end(false)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
