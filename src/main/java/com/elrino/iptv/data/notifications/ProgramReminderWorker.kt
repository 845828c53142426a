/*
 * Posts one programme reminder from the work's input data, phrasing the time left from the actual
 * clock. Its notification id and pending-intent code both come from the channel and start time.
 */
package com.elrino.iptv.data.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

/**
 * The guide's programme reminder (one-time work phnx_program_<channel_id>_<program_start>, scheduled by
 * scheduleProgramReminder before_minutes ahead of the start): posts the reminder on the phnx_programs channel; a tap
 * opens the app on the channel (extra open_live_channel_id, which MainActivity reads).
 */
class ProgramReminderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Without a channel id the work fails and nothing is posted; the other fields fall back to
        // empty text or a start of 0.
        val channelId = inputData.getString("channel_id") ?: return Result.failure()
        val channelName = inputData.getString("channel_name").orEmpty()
        val title = inputData.getString("program_title").orEmpty()
        val start = inputData.getLong("program_start", 0L)
        // Counted from now, so a reminder that runs late (or was set closer than before_minutes) still tells the truth.
        val minutes = (start - System.currentTimeMillis() + 30_000L) / 60_000L

        // If the package has no launch intent the notice is still posted, but tapping it opens
        // nothing.
        val open = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
            ?.putExtra("open_live_channel_id", channelId)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val notification = Notification.Builder(applicationContext, "phnx_programs")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(title)
            .setContentText(if (minutes <= 0L) "Commence maintenant sur $channelName" else "Commence dans $minutes min sur $channelName")
            .setWhen(start)
            .setShowWhen(true)
            .setAutoCancel(true)
            .setContentIntent(
                open?.let {
                    // One pending intent per reminder, so each opens its own channel.
                    PendingIntent.getActivity(
                        applicationContext, requestCode(channelId, start), it,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    )
                },
            )
            .build()
        // The same code as the pending intent, so a second run for one channel and start replaces
        // the first notice.
        applicationContext.getSystemService(NotificationManager::class.java)?.notify(requestCode(channelId, start), notification)
        return Result.success()
    }

    private fun requestCode(channelId: String, start: Long) = ("phnx_program_" + channelId + "_" + start).hashCode()
}
