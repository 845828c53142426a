/*
 * Checks WorkManager scheduling by the app container and runs each worker once. Every test gets a
 * fresh WorkManager from resetWorkManager in @Before, and the delegate is cleared in @After so the
 * next test does not reuse it. runOnce enqueues a one-time request for a worker class and polls
 * until it finishes. remindWhenExpiringIn stores an active activation expiring in the given number
 * of days, runs the reminder worker and counts the posted notifications.
 */
package com.elrino.iptv.data.refresh

import android.app.NotificationManager
import android.os.Looper
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import app.iptv.ActivationStatus
import app.testing.resetWorkManager
import com.elrino.iptv.PhnxApplication
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The periodic workers scheduled at start, and the expiry reminder's window. */
@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    private val app = RuntimeEnvironment.getApplication() as PhnxApplication
    /**
     * Single thread used only so the workSpecDao query runs off the test thread.
     */
    private val background = Executors.newSingleThreadExecutor()
    private lateinit var work: WorkManager

    @Before
    fun initWorkManager() {
        resetWorkManager()
        work = WorkManager.getInstance(app)
    }

    @After
    fun dropWorkManager() = WorkManagerImpl.setDelegate(null)

    @Test
    fun startEnqueuesBothPeriodicWorkersWithTheirNamesAndConstraints() {
        // Runs the container's scheduling step directly, without a full activity start.
        runBlocking { app.container.backgroundTaskContinuation() }
        for ((name, hours) in listOf("phnx_device_activation_refresh_24h" to 24L, "phnx_expiry_reminder_12h" to 12L)) {
            val info = work.getWorkInfosForUniqueWork(name).get().single()
            assertEquals(WorkInfo.State.ENQUEUED, info.state)
            assertEquals(NetworkType.CONNECTED, info.constraints.requiredNetworkType)
            // 24 h is 86 400 000 ms and 12 h is 43 200 000 ms between runs.
            assertEquals(TimeUnit.HOURS.toMillis(hours), info.periodicityInfo!!.repeatIntervalMillis)
            val spec = background.submit<WorkSpec> { (work as WorkManagerImpl).workDatabase.workSpecDao().getWorkSpec(info.id.toString()) }.get()
            // A 10-minute backoff is 600 000 ms; it is read from the stored WorkSpec, since
            // WorkInfo does not carry it.
            assertEquals(TimeUnit.MINUTES.toMillis(10), spec.backoffDelayDuration)
        }
    }

    private fun remindWhenExpiringIn(days: Long): Int {
        val now = System.currentTimeMillis()
        // Expiry is the current time plus the given number of days.
        runBlocking { app.container.activationStore.saveActivation(ActivationStatus.ACTIVE, "session", now + TimeUnit.DAYS.toMillis(days), now) }
        runOnce(ExpiryReminderWorker::class.java)
        // Counts every notification posted so far, not only this run's, so calls within one test
        // add up.
        return shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.size
    }

    private fun runOnce(worker: Class<out androidx.work.ListenableWorker>): WorkInfo.State {
        val request = OneTimeWorkRequest.from(worker)
        work.enqueue(request).result.get()
        val end = System.currentTimeMillis() + 10_000
        // Finished covers succeeded, failed and cancelled; idling the looper lets work posted to
        // the main thread complete between polls.
        while (!work.getWorkInfoById(request.id).get()!!.state.isFinished) {
            check(System.currentTimeMillis() < end) { "${worker.simpleName} did not finish" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return work.getWorkInfoById(request.id).get()!!.state
    }

    @Test
    fun activationWorkerChecksTheDeviceAgainAndStoresTheStandInsRefusal() {
        // The licence stand-in (stubs/LicenceServer.java) answers pending: the stored session is dropped.
        runBlocking { app.container.activationStore.saveActivation(ActivationStatus.ACTIVE, "session", null, 0L) }
        assertEquals(WorkInfo.State.SUCCEEDED, runOnce(DeviceActivationWorker::class.java))
        val stored = runBlocking { app.container.activationStore.activationFlow.first() }
        assertEquals(ActivationStatus.PENDING, stored.status)
        assertNull(stored.sessionToken)
    }

    @Test
    fun expiryNoticeIsPostedOnlyInsideTheReminderWindow() {
        // The default window is 7 days (expiry_reminder_days).
        assertEquals(0, remindWhenExpiringIn(20))
        // 3 days falls inside the 7-day window and 20 does not; the count goes from 0 to 1.
        assertEquals(1, remindWhenExpiringIn(3))
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("phnx_access", notification.channelId)
        assertEquals("Votre accès expire dans 3 jours.", notification.extras.getString("android.text"))
        // Tapping the notice opens the app with open_notifications set.
        assertTrue(shadowOf(notification.contentIntent).savedIntent.getBooleanExtra("open_notifications", false))
    }
}
