/*
 * Posts a single expiry notice when the active access ends within the configured number of days.
 * It reads the stored activation and settings once each, counts whole days left rounded up, and
 * replaces any earlier notice through a fixed id.
 */
package com.elrino.iptv.data.refresh

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.iptv.ActivationStatus
import com.elrino.iptv.PhnxApplication
import kotlinx.coroutines.flow.first

/**
 * Every 12 h (unique work phnx_expiry_reminder_12h): when the stored activation ends within the reminder window
 * (setting expiry_reminder_days), posts the expiry notice on the phnx_access channel; a tap opens the app on its
 * notifications screen (extra open_notifications).
 */
class ExpiryReminderWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val container = (applicationContext as PhnxApplication).container
        val activation = container.activationStore.activationFlow.first()
        val expiresAt = activation.expiresAt
        // Inactive access or no expiry date: nothing to remind.
        if (activation.status != ActivationStatus.ACTIVE || expiresAt == null) return Result.success()
        val reminderDays = container.settingsRepository.preferencesFlow.first().expiryReminderDays
        val remaining = expiresAt - System.currentTimeMillis()
        // Already expired or beyond the window: no notice. With 3 reminder days the window is
        // 259,200,000 ms.
        if (remaining <= 0L || remaining > reminderDays * DAY_MS) return Result.success()

        // Rounded up: 36 h left gives 2 days, and anything up to 24 h gives 1, which reads as
        // under a day.
        val days = ((remaining + DAY_MS - 1) / DAY_MS).toInt()
        val open = applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
            ?.putExtra("open_notifications", true)
            ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val notification = Notification.Builder(applicationContext, "phnx_access")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle("Accès PHNX IPTV")
            .setContentText(if (days <= 1) "Votre accès expire dans moins d'un jour." else "Votre accès expire dans $days jours.")
            .setAutoCancel(true)
            .setContentIntent(
                open?.let {
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
                    // refreshes its extras.
                    PendingIntent.getActivity(
                        applicationContext, 0, it, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    )
                },
            )
            .build()
        // Fixed id 1201: each run replaces the earlier notice rather than adding one.
        applicationContext.getSystemService(NotificationManager::class.java)?.notify(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        const val NOTIFICATION_ID = 1201
        private const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
