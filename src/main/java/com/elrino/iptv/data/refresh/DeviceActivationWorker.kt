/*
 * Periodic work that refreshes the stored device activation and asks to be retried only when the
 * service could not be reached.
 */
package com.elrino.iptv.data.refresh

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.iptv.ActivationStatus
import com.elrino.iptv.PhnxApplication

/**
 * Every 24 h (unique work phnx_device_activation_refresh_24h, scheduled at start by BackgroundTaskContinuation
 * task 0): checks this device with the maker's service again, as the app does at start, so that the stored
 * activation (status, session, expiry) stays current while the app is closed. Unreachable service: retried after
 * the backoff.
 */
class DeviceActivationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        // Casts to PhnxApplication, so the worker only runs in that application.
        val activation = (applicationContext as PhnxApplication).container.playerRepository.refreshState()
        // Any status other than OFFLINE counts as done.
        return if (activation.status == ActivationStatus.OFFLINE) Result.retry() else Result.success()
    }
}
