package app.guide

import android.content.Context
import android.os.Build
import app.core.PermissionLauncher
import androidx.core.content.ContextCompat as PermissionChecks
import kotlin.Triple as ReminderRequest
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import y0.MutableState
import kotlin.jvm.internal.Lambda

/**
 * Handles a reminder request for one program. It schedules the reminder right away, or first asks
 * for the notification permission.
 */
class ReminderClickAction(
    val programAndSlot: Pair<*, *>,
    val programIndex: Int,
    val reminderState: MutableState<Any?>,
    val context: Context,
    val scheduleReminder: Function3<Any?, Any?, Any?, Any?>,
    val permissionLauncher: PermissionLauncher,
    val message: MutableState<String?>,
    val pendingRequest: MutableState<Any?>
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // The previous reminder state is cleared before branching, so both paths start from an
        // empty state.
        reminderState.value = null
        val entry = programAndSlot.first as MediaEntry
        val program = programAndSlot.second as EpgProgram
        val reminderId = programIndex

        // The notification permission is only checked at runtime from API 33. On older releases
        // reminders are scheduled without asking.
        val needsPermission = if (Build.VERSION.SDK_INT >= 33) {
            PermissionChecks.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != 0
        } else {
            false
        }

        if (needsPermission) {
            // The request is kept so it can be resumed once the permission result arrives. Nothing
            // is scheduled on this path yet.
            pendingRequest.value = ReminderRequest(entry, program, reminderId)
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        } else {
            scheduleReminder.invoke(entry, program, reminderId)
            message.value = "Rappel programmé pour ${program.title}"
        }
        return Unit
    }
}
