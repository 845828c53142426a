/*
 * Builds the lazy list content for the guide from the channel list. It creates one
 * ProgramItemContent, wraps it as a composable lambda and hands it to q along with the item count
 * and two ItemKeyProvider instances built from the same list. After that call it hands
 * ItemPlaceholder.instance to p.
 */
package app.guide

import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester as ActionTarget
import z.p
import z.q
import app.iptv.MediaEntry
import app.navigation.ItemKeyProvider
import androidx.compose.runtime.MutableState
import y0.w0_2 as SettingsBooleanState
import androidx.compose.foundation.lazy.LazyListScope
import kotlin.jvm.internal.Lambda

class ProgramListContent(
    val programs: List<MediaEntry>,
    val isLive: Boolean,
    val isCompact: Boolean,
    val listState: ActionTarget,
    val selectedChannel: MutableState<String?>,
    val onProgramClick: Function1<Any?, Any?>,
    val programsByChannel: SettingsBooleanState,
    val now: Long,
    val reminders: MutableState<Any?>
) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(scope: Any?): Any? {
        val f = scope as LazyListScope
        val contentType = ProgramIdAccessor.idAccessor
        val items = programs
        val size = items.size
        val key = ItemKeyProvider(items)
        val typeProvider = ItemKeyProvider(2, items)

        val itemContent = ProgramItemContent(
            programs = items,
            isLive = isLive,
            isCompact = isCompact,
            scrollState = listState,
            selectedChannel = selectedChannel,
            onProgramClick = onProgramClick,
            programsByChannel = programsByChannel,
            now = now,
            reminderState = reminders
        )

        // The same itemContent serves every index, and each row reads its own entry from programs
        // by index. The count passed here and the list given to ProgramItemContent must therefore
        // come from the same list.
        f.q(size, key, typeProvider, composableLambdaInstance(802480018, true, itemContent))

        f.p(null, ItemPlaceholder.instance, 3)
        return Unit
    }
}
