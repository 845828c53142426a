package t9

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.guide.GuideScreenContent
import app.guide.NullResultAction
import app.guide.ScreenContent
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import app.navigation.ContentSection
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import x.c_2

/**
 * The TV guide (route `guide`): every live channel with the programme on now and the one that follows, from
 * the EPG cache ([programmes], XtreamRepository.programmes). Tapping a channel opens it ([onOpen]); the bell
 * of a programme offers a reminder, scheduled through [onScheduleReminder] (scheduleProgramReminder) once
 * POST_NOTIFICATIONS is granted on API 33+.
 */
@Composable
@Suppress("UNCHECKED_CAST")
fun GuideContent(
    channels: List<MediaEntry>,
    programmes: List<*>,
    onOpen: (MediaEntry) -> Unit,
    onScheduleReminder: (MediaEntry, EpgProgram, Int) -> Unit,
) {
    val context = LocalContext.current
    val schedule = onScheduleReminder as Function3<Any?, Any?, Any?, Any?>
    val selectedChannel = remember { mutableStateOf<String?>(null) }
    val statusMessage = remember { mutableStateOf<String?>(null) }
    // The channel and programme whose reminder menu is open, and the request kept while the permission is asked.
    val reminderTarget = remember(NullResultAction.instance) as MutableState<Any?>
    val pendingRequest = remember(NullResultAction.instance) as MutableState<Any?>
    val programsByChannel = remember(NullResultAction.instance) as MutableState<Any?>
    val listState = rememberLazyListState()
    val focusRequester = remember { FocusRequester() }
    var now by remember { mutableLongStateOf(System.currentTimeMillis()) }

    // The programmes are grouped per EPG channel off the main thread, each channel's in start order.
    LaunchedEffect(programmes) {
        programsByChannel.value = withContext(Dispatchers.Default) {
            (programmes as List<EpgProgram>).groupBy { it.channelId }.mapValues { (_, list) -> list.sortedBy { it.startMs } }
        }
    }
    LaunchedEffect(Unit) {
        while (true) {
            delay(60_000L)
            now = System.currentTimeMillis()
        }
    }
    // The permission answer schedules the kept request (SwitchAction's last kind does the same).
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val request = pendingRequest.value as Triple<*, *, *>?
        pendingRequest.value = null
        if (granted && request != null) {
            schedule(request.first, request.second, request.third)
            statusMessage.value = "Rappel programmé pour ${(request.second as EpgProgram).title}"
        }
    }

    Box(Modifier.fillMaxSize()) {
        c_2.a(
            Modifier.fillMaxSize(), null,
            GuideScreenContent(
                programmes, listState, channels, programsByChannel, now, selectedChannel, onOpen as Function1<Any?, Any?>,
                statusMessage, focusRequester, reminderTarget,
            ),
        )
        // The reminder menu of the programme whose bell was pressed: ContentSection's reminder choices (kind 1).
        val target = reminderTarget.value as Pair<*, *>?
        DropdownMenu(expanded = target != null, onDismissRequest = { reminderTarget.value = null }) {
            if (target != null) {
                val choices = remember(context, schedule, launcher, target) {
                    ContentSection(context, schedule, launcher, target, reminderTarget, statusMessage, pendingRequest, 1)
                }
                choices.invoke(currentComposer, 0)
            }
        }
    }
}

/** The guide's channel row, called with an explicit composer from the guide list (ProgramItemContent). */
object GuideContent {
    private val time: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault())

    /**
     * One channel: its name, the programme on [current] (times and progress) and the [next] one, each with a
     * bell that passes the programme to [onProgramSelected]; the row itself runs [onClick]. [isCompact] narrows
     * the name column, [isSmall] drops the next programme.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun ChannelRow(
        entry: MediaEntry,
        current: EpgProgram?,
        next: EpgProgram?,
        isCompact: Boolean,
        isSmall: Boolean,
        modifier: Modifier,
        onClick: Function0<Any?>,
        onProgramSelected: Function1<Any?, Any?>,
        composer: Composer,
        changed: Int,
    ) {
        val restart = composer.startRestartGroup(-1513280345)
        val body: @Composable () -> Unit = {
            ChannelRowBody(entry, current, next, isCompact, isSmall, modifier, onClick, onProgramSelected)
        }
        (body as (Composer, Int) -> Unit).invoke(restart, 1)
        restart.endRestartGroup()?.updateScope(
            ScreenContent(entry, current, next, isCompact, isSmall, modifier, onClick, onProgramSelected, changed)
                as (Composer, Int) -> Unit,
        )
    }

    @Composable
    private fun ChannelRowBody(
        entry: MediaEntry,
        current: EpgProgram?,
        next: EpgProgram?,
        isCompact: Boolean,
        isSmall: Boolean,
        modifier: Modifier,
        onClick: Function0<Any?>,
        onProgramSelected: Function1<Any?, Any?>,
    ) {
        Surface(
            onClick = { onClick() },
            modifier = modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
        ) {
            Row(
                Modifier.padding(horizontal = if (isSmall) 10.dp else 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    entry.name, Modifier.width(if (isCompact) 96.dp else 180.dp), maxLines = 2,
                    overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleSmall,
                )
                ProgrammeCell(current, true, Modifier.weight(1f), onProgramSelected)
                if (!isSmall) ProgrammeCell(next, false, Modifier.weight(1f), onProgramSelected)
            }
        }
    }

    @Composable
    private fun ProgrammeCell(program: EpgProgram?, onNow: Boolean, modifier: Modifier, onProgramSelected: Function1<Any?, Any?>) {
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                if (program != null) {
                    Text(
                        time.format(Instant.ofEpochMilli(program.startMs)) + " – " + time.format(Instant.ofEpochMilli(program.endMs)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium,
                    )
                    Text(program.title, maxLines = 1, overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium)
                    if (onNow) {
                        val length = (program.endMs - program.startMs).coerceAtLeast(1L)
                        LinearProgressIndicator(
                            progress = { ((System.currentTimeMillis() - program.startMs).toFloat() / length).coerceIn(0f, 1f) },
                            modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                        )
                    }
                }
            }
            if (program != null) {
                IconButton(onClick = { onProgramSelected(program) }) {
                    Icon(Icons.Outlined.Notifications, contentDescription = null)
                }
            }
        }
    }
}
