/*
 * Tests the activation screen of a never-activated device, first against the backend URL from the
 * app's resources, then against a local HttpServer. show clears stored activation, puts a
 * BackendClient for the given URL behind an ActivationRepository and a ProfileViewModel, and
 * composes AppScaffold.Screen in a set-up ComponentActivity. The tests act through Compose finders
 * and pump the main looper with idleUntil until profileState reaches the wanted point. close
 * cancels the XtreamRepository scope, closes the database and clears activation again.
 */
package app.di

import app.testing.StoresDrained
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.room.Room
import api.ApiService
import api.BackendClient
import app.account.ui.ProfileViewModel
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.device.AppIdentity
import app.layout.AppScaffold
import app.iptv.ActivationStatus
import app.playlist.ActivationRepository
import app.playlist.XtreamRepository
import app.settings.ActivationStore
import app.testing.leaveNeverActivated
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import ea.PerformanceProfile
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The activation screen as MainActivityScreen shows it before the gate (AppScaffold.Screen with ScreenContent kind 1:
 * the login section's activation column), its view model checking with the licence stand-in
 * (stubs/run-with-stubs.sh): a migration code is refused and its refusal shows. Writes the screen to
 * target/activation-screen.png. Against the test's own backend, a profile made on the server opens the app.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class ActivationScreenTest {
    /**
     * Its order is lower than the compose rule's default, so this rule wraps that one: it starts
     * first and finishes last.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    /**
     * This rule launches no activity of its own. show supplies one with setContent, and the rule's
     * finders and waits reach whatever that activity composes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val refusal = "Code en attente d’activation. Transmettez-le à votre administrateur."

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Unknown fields in backend answers are skipped, nulls are left out when encoding, and a null
     * or unknown value for a non-null field takes its default. Settings and BackendClient share
     * this instance.
     */
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
    private val cipher = CredentialCipher(context)
    private val settings = SettingsRepository(context, cipher, json)
    /**
     * The database is in memory, and JUnit makes a new instance for every test, so each test
     * starts with an empty cache.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
    private val profiles = XtreamRepository(
        ApiService(OkHttpClient()), settings, context, null, CatalogRepository(db.catalogSearchStore(), cipher), null, null,
        PerformanceProfile.SAFE,
    )
    private val identity = AppIdentity(context)
    private val store = ActivationStore(context, cipher)

    @After
    fun close() {
        runBlocking { profiles.scope.coroutineContext.job.cancelAndJoin() } // its background work ends before the database closes
        db.close()
        // Leaves no activation stored for the next test or run.
        leaveNeverActivated(context, cipher)
    }

    /** The activation screen of a device never activated (nothing stored from an earlier run), checking with [backend]. */
    private fun show(backend: String): Pair<ComponentActivity, ProfileViewModel> {
        leaveNeverActivated(context, cipher)
        // Every backend call the screen makes goes to [backend] through this client. The
        // ServiceProvider exposes only the test's XtreamRepository.
        val repository = ActivationRepository(
            BackendClient(backend, OkHttpClient(), json), store, identity, settings,
            object : ServiceProvider { override val profileSyncRepository = profiles },
        )
        val viewModel = ProfileViewModel(repository)
        // setup runs create, start and resume, so the content gets a sized window that the compose
        // rule can find and the screenshot can draw.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // ScreenContent's value is cast to the two-argument composable type that
            // AppScaffold.Screen takes; the other arguments are passed as they stand.
            @Suppress("UNCHECKED_CAST")
            AppScaffold.Screen(null, false, ScreenContent(viewModel, 1) as Function2<Composer, Int, Any?>, currentComposer, 384, 3)
        }
        return activity to viewModel
    }

    /** Runs the main looper, where the view model's coroutines run, until [done]. */
    private fun idleUntil(viewModel: ProfileViewModel, done: () -> Boolean) {
        // After 20 s the check throws IllegalStateException naming the current profileState, which
        // shows where the flow stopped.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "not reached: ${viewModel.profileState.value}" }
            // Runs every task queued on the main looper; the sleep then gives OkHttp's threads
            // time to answer before the next round.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        compose.waitForIdle()
    }

    @Test
    fun aMigrationCodeGoesToTheBackendAndItsRefusalShows() {
        val (activity, viewModel) = show(context.getString(com.elrino.iptv.R.string.backend_base_url))

        compose.waitUntil(20_000) { compose.onAllNodesWithText(refusal).fetchSemanticsNodes().isNotEmpty() }
        // The device, "Continuer" and the copy button are tried from the app's start (AppStartTry).
        // An existing profile's migration code goes to the backend, and its refusal shows under the column.
        compose.onNodeWithText("J’ai déjà un profil Nova").performClick()
        // onNode needs exactly one match, so choosing the existing-profile option must leave a
        // single text field on screen.
        compose.onNode(hasSetTextAction()).performTextInput("ABC-123")
        compose.onNodeWithText("Migrer ce profil").performClick()
        idleUntil(viewModel) { viewModel.profileState.value.onboardingError != null }
        // The text on screen must equal the error held in the state, whatever its wording.
        compose.onNodeWithText(viewModel.profileState.value.onboardingError!!).assertExists()
        assertEquals(false, viewModel.profileState.value.canOpenApp)
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        // The window's size comes from the w1280dp-h720dp-land qualifiers, and NATIVE graphics
        // mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, whose target folder must
        // already exist or outputStream throws FileNotFoundException.
        File("target/activation-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The backend (this test's own server) reports the device active without a profile; the profile made on it
     * leads to the migration screen, whose "Continuer" opens the app.
     */
    @Test
    fun aProfileMadeOnTheServerOpensTheAppWithContinuer() {
        // Port 0 lets the system pick a free port, which is read back from address.port when the
        // URL is built.
        val backend = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // One handler serves every path. The device check answers active, with a session token
            // and a provider profile; every other request gets a user_profile named Le Salon.
            createContext("/") { ex ->
                val body = when (ex.requestURI.path) {
                    "/v1/device/check" -> """{"ok":true,"status":"active","session_token":"tok-1","device_id":"DEV-1",
                        "profile":{"name":"Maison","type":"xtream","server_url":"http://127.0.0.1:8089/","username":"demo","password":"demo"}}"""
                    else -> """{"ok":true,"status":"active","user_profile":{"display_name":"Le Salon","avatar_id":"child","updated_at":9}}"""
                }.toByteArray()
                // The length sent matches the body's byte count, and closing the body stream ends
                // the exchange.
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            val (_, viewModel) = show("http://127.0.0.1:${backend.address.port}/")
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Créer le profil").fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("Le Salon")
            compose.onNodeWithText("Créer le profil").performClick()
            // showPairingSetup turns true once the profile is made, and its confirmation text must
            // then be on screen.
            idleUntil(viewModel) { viewModel.profileState.value.showPairingSetup }
            compose.onNodeWithText("Profil NOVA créé.").assertExists()
            compose.onNodeWithText("Continuer").performClick()
            idleUntil(viewModel) { viewModel.profileState.value.canOpenApp }
            assertEquals("Le Salon", viewModel.profileState.value.userProfile?.displayName)
        } finally {
            // Runs in finally, so the port is freed even when an assertion fails.
            backend.stop(0)
        }
    }
}
