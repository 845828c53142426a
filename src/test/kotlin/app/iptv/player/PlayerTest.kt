/*
 * Exercises the player's error listener, its disposable effect and its key handler on a real
 * ExoPlayer that plays from the local provider, which refuses streams requested with a wrong
 * password. effect() hands the test's own mutable states to the effect, so the asserts can read
 * what the listener wrote. nextError() pumps the main looper until an error lands, and retry()
 * prepares the player again. Films are retried twice and then reported. Live channels are retried
 * twice, and then titleOf is asked once for a lower variant. The key tests feed KeyActionHandler
 * synthetic key-down events and check seeks, zaps, pausing, live navigation and exit.
 */
package app.iptv.player

import app.testing.StoresDrained
import org.junit.Rule
import android.app.Activity
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.iptv.AppSettingsState
import app.iptv.AudioPreference
import app.iptv.BufferProfile
import app.iptv.CatalogSyncFrequency
import app.iptv.ContentType
import app.iptv.DecoderProfile
import app.iptv.LiveQuality
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.iptv.Quality
import app.iptv.SortOrder
import app.playback3.PlaybackStats
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player's listener, effect and keys on a real ExoPlayer that plays from the provider stand-in
 * (stubs/XtreamProvider.java on 127.0.0.1:8089): a wrong password makes the stand-in refuse the stream.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlayerTest {
    /**
     * Order -2 applies this rule outside the others, around the whole test.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    private val context = RuntimeEnvironment.getApplication()
    private val settings = AppSettingsState(
        true, 10, true, true, 90, AudioPreference.ORIGINAL, SortOrder.OFF, true, BufferProfile.BALANCED,
        DecoderProfile.AUTO, false, null, Quality.NORMAL, false, false, 7, 10, 30, LiveQuality.AUTO, true, false,
        false, false, false, CatalogSyncFrequency.DAILY, emptySet(), emptySet(), emptySet()
    )
    private val player = ExoPlayer.Builder(context).build()

    private val errorMessage = mutableStateOf<String?>(null)
    private val buffering = mutableStateOf(false)
    private val retryCount = mutableStateOf(0)
    private val retryStatus = mutableStateOf<String?>(null)
    private val showLoading = mutableStateOf(false)
    private val reconnectCount = mutableStateOf(0)
    private val switchingChannel = mutableStateOf(false)
    private val countdown = mutableStateOf<Int?>(null)
    /**
     * Each saved position as (id, position, duration), filled by the save callback passed in
     * effect().
     */
    private val saved = ArrayList<Triple<String, Long, Long>>()

    @After
    fun release() = player.release()

    /**
     * Invokes the effect at once in a bare DisposableEffectScope and returns the handle whose
     * dispose() runs the cleanup. activity may be null when the screen flags and orientation are
     * not checked.
     */
    private fun effect(activity: Activity?, entry: MediaEntry, titleOf: (MediaEntry) -> String?) = PlayerDisposableEffect(
        activity, false, player, entry, titleOf, errorMessage, buffering, retryCount, retryStatus, showLoading,
        reconnectCount, switchingChannel, mutableStateOf(false), mutableStateOf(false), mutableStateOf(false), mutableStateOf(0),
        PlaybackSession(entry, null, null, null), settings, {}, mutableLongStateOf(0L), { id, position, duration -> saved += Triple(id, position, duration) },
        countdown,
    ).invoke(DisposableEffectScope())

    /** Runs the main looper, moving the clock on, until the player reported an error (the stand-in refused). */
    private fun nextError(): String {
        // Cleared first, so the loop returns only an error raised after this call.
        errorMessage.value = null
        val end = System.currentTimeMillis() + 30_000
        while (errorMessage.value == null) {
            check(System.currentTimeMillis() < end) { "no playback error" }
            // Moves the main looper's clock 200 ms at a time so ExoPlayer's callbacks run. The 30
            // s wall-clock bound turns a silent hang into a failed check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(5)
        }
        return errorMessage.value!!
    }

    /** What the screen's retry does (PlaybackCoroutine2 kind 5): prepare the player again and play. */
    private fun retry() {
        // After an error, prepare() sets the player working again on the same media item.
        player.prepare()
        player.play()
    }

    @Test
    fun aRefusedFilmIsRetriedTwiceThenReportedAndTheEffectIsUndoneOnLeaving() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val film = MediaEntry("movie_1003", "FR - Les Petits Explorateurs (2019)", type = ContentType.MOVIE)
        val handle = effect(activity, film) { null }
        // Creating the effect alone keeps the screen on and forces sensor landscape.
        assertTrue(activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)

        player.setMediaItem(MediaItem.fromUri("http://127.0.0.1:8089/movie/demo/wrong/1003.mp4"))
        // This is the first attempt. Its failure is counted as 1/2, the next as 2/2, and the third
        // is reported.
        retry()
        val refused = "Le serveur IPTV a refusé ce flux. Vérifiez l’abonnement ou réessayez plus tard."
        assertEquals(refused, nextError())
        assertEquals("Reconnexion… tentative 1/2", retryStatus.value)
        // reconnectCount rises once for each retried failure, so it is 1 here and still 2 after
        // the third failure, which is not retried.
        assertEquals(1, reconnectCount.value)
        retry()
        nextError()
        assertEquals("Reconnexion… tentative 2/2", retryStatus.value)
        assertEquals(2, PlaybackStats.state.value.retryCount)
        // The third failure is no longer retried: it is reported.
        retry()
        nextError()
        assertNull(retryStatus.value)
        // Reporting the error clears the retry status and shows the loading/error surface again.
        assertTrue(showLoading.value)
        assertEquals(2, reconnectCount.value)
        assertEquals(refused, PlaybackStats.state.value.lastError)
        assertEquals("Erreur de lecture", PlaybackStats.state.value.status)

        // dispose() runs the effect's cleanup.
        handle.dispose()
        // Leaving saves the film's position, lets the screen sleep and gives the orientation back.
        assertEquals("movie_1003", saved.single().first)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun aRefusedLiveChannelSwitchesToALowerQualityOnceAfterTheRetries() {
        val uhd = MediaEntry("live_104", "FR| TF1 UHD", type = ContentType.LIVE)
        val asked = ArrayList<MediaEntry>()
        // titleOf records each entry it is asked about and names an HD variant. The retry status
        // and the stats' quality label then show that name.
        effect(null, uhd) { asked += it; "HD" }
        player.setMediaItem(MediaItem.fromUri("http://127.0.0.1:8089/live/demo/wrong/104.ts"))
        retry()
        nextError()
        retry()
        nextError()
        assertEquals(2, retryCount.value)
        retry()
        nextError()
        // titleOf is asked only after the third failure, once, and about the failing entry.
        assertEquals(listOf(uhd), asked)
        assertEquals("Passage en HD…", retryStatus.value)
        assertTrue(switchingChannel.value)
        // While a switch is pending, the error surface stays hidden.
        assertFalse(showLoading.value)
        assertEquals("HD", PlaybackStats.state.value.qualityLabel)
        // While the switch is pending a further failure is reported, without a second switch.
        retry()
        nextError()
        // There is still only one request: the pending switch stops a second fallback.
        assertEquals(1, asked.size)
        assertNull(retryStatus.value)
        assertTrue(showLoading.value)
    }

    @Test
    fun aLiveChannelWithoutALowerQualityReportsTheErrorAfterTheRetries() {
        val sd = MediaEntry("live_101", "FR| TF1 SD", type = ContentType.LIVE)
        // titleOf returning null means there is no lower variant, so the third failure is reported
        // like a film's.
        effect(null, sd) { null }
        player.setMediaItem(MediaItem.fromUri("http://127.0.0.1:8089/live/demo/demo/999999.ts"))
        repeat(3) { retry(); nextError() }
        assertNull(retryStatus.value)
        assertTrue(showLoading.value)
        // The reported error text is the one the listener last put in errorMessage.
        assertEquals(errorMessage.value, PlaybackStats.state.value.lastError)
    }

    // ---- keys ----

    private val controlsVisible = mutableStateOf(true)
    private val paused = mutableStateOf(false)
    private val liveNavigation = mutableStateOf(false)
    private val interacted = mutableStateOf(false)
    private val actions = mutableStateOf(0)
    private val position = mutableLongStateOf(0L)
    /**
     * Zap directions passed by the handler; the asserts expect 1 for right and -1 for rewind.
     */
    private val zaps = ArrayList<Int>()
    /**
     * Counts calls of the exit callback.
     */
    private var exits = 0

    /**
     * Each call builds a new handler over the shared states, so state set by one press is seen by
     * the next.
     */
    private fun keys(entry: MediaEntry) = KeyActionHandler(
        entry, player, { zaps += it }, { exits++ }, controlsVisible, paused, liveNavigation, interacted, actions, settings,
        position, mutableIntStateOf(0),
    )

    /**
     * Builds a platform key-down event with the given repeat count and wraps it as a Compose
     * KeyEvent. The result says whether the handler consumed the key.
     */
    private fun press(handler: KeyActionHandler, keyCode: Int, repeat: Int = 0): Boolean =
        handler(androidx.compose.ui.input.key.KeyEvent(KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, keyCode, repeat)))

    @Test
    fun keysSeekByTheSetStepsOnFilmsAndZapOnLiveChannels() {
        val film = keys(MediaEntry("movie_1003", "Film", type = ContentType.MOVIE))
        assertTrue(press(film, KeyEvent.KEYCODE_DPAD_RIGHT))
        // From 0 the position moves 30 s forward, and the position state mirrors the seek.
        assertEquals(30_000L, player.currentPosition)
        assertEquals(30_000L, position.longValue)
        assertTrue(press(film, KeyEvent.KEYCODE_MEDIA_REWIND))
        // Rewind steps back 10 s, from 30 000 to 20 000.
        assertEquals(20_000L, player.currentPosition)
        // Held keys repeat seeks; the back step stops at the start.
        assertTrue(press(film, KeyEvent.KEYCODE_DPAD_LEFT, repeat = 1))
        assertTrue(press(film, KeyEvent.KEYCODE_DPAD_LEFT, repeat = 2))
        assertTrue(press(film, KeyEvent.KEYCODE_DPAD_LEFT, repeat = 3))
        // Three held back steps from 20 000 would reach -10 000, but the position stops at 0.
        assertEquals(0L, player.currentPosition)
        // Five presses give five counted actions.
        assertEquals(5, actions.value)
        assertTrue(interacted.value)

        val live = keys(MediaEntry("live_101", "FR| TF1 SD", type = ContentType.LIVE))
        assertTrue(press(live, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(press(live, KeyEvent.KEYCODE_MEDIA_REWIND))
        // On a live channel, right zaps forward (+1) and rewind zaps back (-1); neither key seeks.
        assertEquals(listOf(1, -1), zaps)
        // A repeated zap key is not a seek: it is left to others.
        assertFalse(press(live, KeyEvent.KEYCODE_DPAD_RIGHT, repeat = 1))
        assertEquals(2, zaps.size)
    }

    @Test
    fun livePauseResumeNavigationAndBackFollowTheKeyRules() {
        val live = keys(MediaEntry("live_101", "FR| TF1 SD", type = ContentType.LIVE))
        // OK pauses the live channel ("Mettre le direct en pause") and opens the live navigation.
        assertTrue(press(live, KeyEvent.KEYCODE_DPAD_CENTER))
        // One press both pauses and opens the navigation, and playWhenReady drops.
        assertTrue(paused.value && liveNavigation.value)
        assertFalse(player.playWhenReady)
        // While the live navigation is open, OK and left/right are not the player's.
        assertFalse(press(live, KeyEvent.KEYCODE_DPAD_CENTER))
        assertFalse(press(live, KeyEvent.KEYCODE_DPAD_LEFT))
        // Back closes the navigation first, then leaves the player.
        assertTrue(press(live, KeyEvent.KEYCODE_BACK))
        assertFalse(liveNavigation.value)
        // Back closed only the navigation; the exit callback was not called.
        assertEquals(0, exits)
        // Play/pause resumes ("Reprendre le direct").
        assertTrue(press(live, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
        assertFalse(paused.value)
        assertTrue(player.playWhenReady)
        assertTrue(press(live, KeyEvent.KEYCODE_BACK))
        // With the navigation closed, back calls the exit callback.
        assertEquals(1, exits)
        // Up opens the live navigation, on films it shows the controls.
        assertTrue(press(live, KeyEvent.KEYCODE_DPAD_UP))
        assertTrue(liveNavigation.value)
        // Opening the navigation with up does not count as an interaction.
        assertFalse(interacted.value)
        // With the controls hidden, the D-pad is left to the screen.
        controlsVisible.value = false
        liveNavigation.value = false
        // With the controls hidden, D-pad keys are not consumed, but media keys still act, as
        // MEDIA_PAUSE shows.
        assertFalse(press(live, KeyEvent.KEYCODE_DPAD_CENTER))
        assertFalse(press(live, KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(press(live, KeyEvent.KEYCODE_MEDIA_PAUSE))
        assertTrue(paused.value)
    }
}
