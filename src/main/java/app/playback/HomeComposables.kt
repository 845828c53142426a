/*
 * Supplies building blocks for the home screens: factories that capture their arguments and return
 * composable lambdas for a channel card, a paging error cell, a button label and a permission
 * card, plus a measure policy that shifts its child by an animated offset. None of the lambdas
 * runs until a caller invokes it in the matching scope. Program reminders go through WorkManager,
 * and programReminderScheduler wraps that call so UI code can hold a plain callback without the
 * Context.
 */
package app.playback

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.elrino.iptv.data.notifications.ProgramReminderWorker
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import androidx.paging.compose.LazyPagingItems
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import app.titles.displayTitle
import app.titles.getYear
import app.titles.validRating
import app.ui.components.ChannelArtwork
import app.ui.components.ContentKindBadge
import app.ui.components.ErrorMessage
import app.ui.components.NotificationPermissionButton
import app.ui.components.SettingsCard
import app.ui.components.notificationsIcon

/**
 * Layers paint in order inside the caller's Box (artwork, dark bottom gradient, optional rating
 * chip, kind badge, then title and info), so the text always sits above the scrim.
 */
fun landscapeChannelCardContent(channel: MediaEntry): @Composable BoxScope.() -> Unit = {
    ChannelArtwork(channel, Modifier.matchParentSize())
    // Bottom scrim so the text stays legible over the artwork
    Box(
        Modifier.matchParentSize().background(
            Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.82f)))
        )
    )
    val rating = channel.validRating()
    if (rating != null) {
        // Appears only when validRating returns a value, formatted to one decimal in the default
        // locale, so 7.25 shows as ★ 7.3, with a comma where the locale uses one.
        Text(
            text = "\u2605 %.1f".format(rating.toDouble()),
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(8.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(Color.Black.copy(alpha = 0.68f))
                .padding(horizontal = 6.dp, vertical = 3.dp),
            color = Color(0xFFFFD052),
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
    ContentKindBadge(channel.type, Modifier.align(Alignment.TopEnd).padding(8.dp))
    Column(
        modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(9.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp)
    ) {
        Text(
            text = channel.displayTitle(),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // Joins the year and a non-blank category with a middle dot, so 2019 and "Action" give
        // "2019 · Action". Either one alone has no separator, and with neither the string is empty
        // and the line below is skipped.
        val info = listOfNotNull(
            channel.getYear()?.toString(),
            channel.category?.takeIf { it.isNotBlank() }
        ).joinToString(" \u00b7 ")
        if (info.isNotBlank()) {
            Text(
                text = info,
                color = Color(0xFFCBCBCB),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Fills a full-width grid cell at least 220 dp tall. Its retry action calls retry on the captured
 * paging items, which asks them to reload after the failure.
 */
fun catalogPageErrorItem(viewModel: LazyPagingItems<*>): @Composable LazyGridItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().heightIn(min = 220.dp)) {
        ErrorMessage("Impossible de charger cette page du catalogue.", viewModel::retry)
    }
}

fun textButtonLabel(label: String): @Composable RowScope.() -> Unit = {
    Text(label)
}

fun reminderPermissionItem(launcher: ActivityResultLauncher<String>): @Composable LazyItemScope.() -> Unit = {
    SettingsCard(
        "Autoriser les rappels",
        "Activez les notifications Android pour recevoir le rappel d\u2019expiration m\u00eame lorsque l\u2019application est ferm\u00e9e.",
        notificationsIcon(),
        true
    ) {
        NotificationPermissionButton(launcher)
    }
}

/**
 * Measures the child with the incoming constraints and takes its exact size. It then places the
 * child shifted horizontally by the animated offset rounded to whole pixels (12.6 becomes 13),
 * with the vertical position fixed at 0.
 */
fun slideLayout(offset: Animatable<Float, AnimationVector1D>): MeasureScope.(Measurable, Constraints) -> MeasureResult =
    { measurable, constraints ->
        val placeable = measurable.measure(constraints)
        layout(placeable.width, placeable.height) {
            // Reading offset.value in the placement block lets animation frames redo placement
            // without remeasuring. placeRelative mirrors the shift in right-to-left layouts.
            placeable.placeRelative(offset.value.roundToInt(), 0)
        }
    }

fun programReminderScheduler(context: Context): (MediaEntry, EpgProgram, Int) -> Unit =
    { channel, program, beforeMinutes -> scheduleProgramReminder(context, channel, program, beforeMinutes) }

fun scheduleProgramReminder(context: Context, channel: MediaEntry, program: EpgProgram, beforeMinutes: Int) {
    val channelId = channel.id
    // Clamps the lead time to 0–60 minutes, so 90 becomes 60 and a negative value becomes 0.
    val minutes = beforeMinutes.coerceIn(0, 60)
    // A program starting 30 minutes from now with a 10-minute lead gives a delay of 1,200,000 ms.
    // A start already inside the lead window gives 0.
    val start = program.startMs
    // Fire the reminder the requested number of minutes before the start, or right away if already past
    val delayMillis = (start - minutes * 60000L - System.currentTimeMillis()).coerceAtLeast(0L)
    val input = workDataOf(
        "channel_id" to channelId,
        "channel_name" to channel.name,
        "program_title" to program.title,
        "program_start" to start,
        "before_minutes" to minutes
    )
    val request = OneTimeWorkRequestBuilder<ProgramReminderWorker>()
        .setInitialDelay(delayMillis, TimeUnit.MILLISECONDS)
        .setInputData(input)
        .build()
    // The unique name combines channel id and start time. Scheduling the same program again
    // therefore replaces the pending reminder under REPLACE rather than adding a second one.
    WorkManager.getInstance(context.applicationContext)
        .enqueueUniqueWork("phnx_program_" + channelId + "_" + start, ExistingWorkPolicy.REPLACE, request)
}
