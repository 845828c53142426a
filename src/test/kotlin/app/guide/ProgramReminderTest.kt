/*
 * Tests the guide's reminder bell, which bell builds as a ReminderClickAction. It gets the app's
 * reminder scheduler, a launcher that only records permission requests, and state holders for the
 * message and the pending request. Each test gets a WorkManager initialized on one background
 * executor, cleared afterwards. The first test taps without the permission, then with it, and
 * reads the enqueued work and its WorkSpec. The second makes a reminder already due and waits for
 * the worker's notification.
 */
package app.guide

import app.testing.StoresDrained
import org.junit.Rule
import android.app.NotificationManager
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.ActivityOptionsCompat
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.iptv.ContentType
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import app.playback.programReminderScheduler
import app.testing.resetWorkManager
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
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

/**
 * The guide's reminder bell (ReminderClickAction, as ContentSection builds it for "10 min avant"): it asks for the
 * notification permission on API 33+, then scheduleProgramReminder enqueues the one-time ProgramReminderWorker,
 * whose notification opens the app on the channel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProgramReminderTest {
    @get:Rule(order = -2) val stores = StoresDrained()
    private val context = RuntimeEnvironment.getApplication()
    private val channel = MediaEntry("live_107", "FR| France 2 HD", type = ContentType.LIVE, epgChannelId = "France2.fr")
    private val asked = mutableListOf<String>()
    /**
     * Records each requested permission. contract throws because nothing here reads it.
     */
    private val launcher = object : ActivityResultLauncher<String>() {
        override fun launch(input: String, options: ActivityOptionsCompat?) { asked += input }
        override fun unregister() = Unit
        override val contract: ActivityResultContract<String, *> get() = throw UnsupportedOperationException()
    }
    private val message = mutableStateOf<String?>(null)
    /**
     * Holds the request that is waiting for the permission answer: the channel, the programme and
     * the minutes.
     */
    private val pending = mutableStateOf<Any?>(null)

    /**
     * Takes now plus the offset, cut down to the whole second; for example, 1_800_123 ms becomes
     * 1_800_000. The programme lasts one hour.
     */
    private fun program(startInMinutes: Long) = System.currentTimeMillis().let { now ->
        val start = (now + startInMinutes * 60_000L) / 1000 * 1000
        EpgProgram("France2.fr", start, start + 3_600_000L, "Le Grand Film", null, "Film", null, null)
    }

    /**
     * A state holding "menu" is passed as it stands, and the scheduler is cast to the
     * three-argument function type the action takes.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bell(program: EpgProgram, minutes: Int) = ReminderClickAction(
        channel to program, minutes, mutableStateOf<Any?>("menu"), context,
        programReminderScheduler(context) as Function3<Any?, Any?, Any?, Any?>, launcher, message, pending,
    )

    /**
     * The unique work name joins the channel id and the programme start. get() blocks until the
     * background executor has answered.
     */
    private fun unique(program: EpgProgram) = WorkManager.getInstance(context)
        .getWorkInfosForUniqueWork("phnx_program_live_107_${program.startMs}").get()

    /** WorkManager's own database stays off the main thread: its tasks and reads run on one background thread. */
    private val background = Executors.newSingleThreadExecutor()

    @Before
    fun workManager() {
        // WorkManager.initialize throws when WorkManager is already initialized in the process, so
        // the earlier instance is cleared first.
        resetWorkManager()
        WorkManager.initialize(context, Configuration.Builder().setExecutor(background).setTaskExecutor(background).build())
    }

    /**
     * Clears the singleton so that the next test can initialize WorkManager again.
     */
    @After
    fun forgetWorkManager() = WorkManagerImpl.setDelegate(null)

    @Test
    fun theBellAsksForThePermissionThenEnqueuesTheReminderWithItsInputs() {
        val program = program(startInMinutes = 30)
        bell(program, 10).invoke()
        // Without the permission, the tap only asks for it, keeps the request pending and enqueues
        // nothing.
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), asked)
        assertEquals(Triple(channel, program, 10), pending.value)
        assertTrue(unique(program).isEmpty())

        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // With the permission granted, the same tap schedules the reminder and reports it in
        // message.
        bell(program, 10).invoke()
        assertEquals("Rappel programmé pour Le Grand Film", message.value)
        val first = unique(program).single().id
        // REPLACE: a second tap replaces the first reminder under the same unique name.
        bell(program, 10).invoke()
        val live = unique(program).single()
        assertEquals(WorkInfo.State.ENQUEUED, live.state)
        assertTrue(live.id != first)
        val dao = (WorkManager.getInstance(context) as WorkManagerImpl).workDatabase.workSpecDao()
        // The WorkSpec is read through the DAO on the background executor. Its delay can only come
        // out under 20 min, because the start is rounded down and time passes before enqueueing;
        // hence the 19 min lower bound.
        val spec = background.submit<androidx.work.impl.model.WorkSpec> { dao.getWorkSpec(live.id.toString()) }.get()
        assertEquals("com.elrino.iptv.data.notifications.ProgramReminderWorker", spec.workerClassName)
        // 30 min to the start, 10 min before it: about 20 min from now.
        assertTrue(spec.initialDelay in 19 * 60_000L..20 * 60_000L)
        // The worker's inputs carry the channel, the title, the start and the minutes that its
        // notification uses.
        assertEquals("live_107", spec.input.getString("channel_id"))
        assertEquals("FR| France 2 HD", spec.input.getString("channel_name"))
        assertEquals("Le Grand Film", spec.input.getString("program_title"))
        assertEquals(program.startMs, spec.input.getLong("program_start", 0))
        assertEquals(10, spec.input.getInt("before_minutes", -1))
    }

    @Test
    fun aDueReminderPostsTheNotificationThatOpensTheChannel() {
        shadowOf(context).grantPermissions("android.permission.POST_NOTIFICATIONS")
        // Starts in 3 min, reminder 90 min before (kept at 60): due now, so the worker runs at once.
        val program = program(startInMinutes = 3)
        bell(program, 90).invoke()
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, running main-looper tasks between checks.
        while (manager.allNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }

        val notification = manager.allNotifications.single()
        assertEquals("phnx_programs", notification.channelId)
        assertEquals("Le Grand Film", notification.extras.getString("android.title"))
        assertEquals("Commence dans 3 min sur FR| France 2 HD", notification.extras.getString("android.text"))
        // The shadow gives back the Intent that the PendingIntent wraps.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals("live_107", opens.getStringExtra("open_live_channel_id"))
        assertEquals("com.elrino.iptv.MainActivity", opens.component?.className)
        // A scheduled request leaves nothing pending.
        assertNull(pending.value)
    }
}
