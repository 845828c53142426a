package com.elrino.iptv.data.refresh

import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.iptv.ActivationStatus
import com.elrino.iptv.PhnxApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The 24 h background check (J21) as WorkManager runs it, through the app's own container, against the licence
 * stand-in (stubs/run-with-stubs.sh): the device is checked again and stays behind the gate.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceActivationWorkerTest {
    private val app = RuntimeEnvironment.getApplication() as PhnxApplication

    @After
    fun dropWorkManager() = WorkManagerImpl.setDelegate(null)

    @Test
    fun theBackgroundCheckIsRefusedAndTheGateStaysClosed() {
        val work = WorkManager.getInstance(app)
        val request = OneTimeWorkRequest.from(DeviceActivationWorker::class.java)
        work.enqueue(request).result.get()
        val end = System.currentTimeMillis() + 20_000
        while (!work.getWorkInfoById(request.id).get()!!.state.isFinished) {
            check(System.currentTimeMillis() < end) { "the check did not finish" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(request.id).get()!!.state)
        val stored = runBlocking { app.container.activationStore.activationFlow.first() }
        assertEquals(ActivationStatus.PENDING, stored.status)
        assertNull(stored.sessionToken)
        assertEquals(false, app.container.playerRepository.state.value.canOpenApp)
    }
}
