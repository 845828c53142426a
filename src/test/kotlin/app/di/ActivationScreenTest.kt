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
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import ea.PerformanceProfile
import java.io.File
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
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
 * target/activation-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class ActivationScreenTest {
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createEmptyComposeRule()
    private val refusal = "Code en attente d’activation. Transmettez-le à votre administrateur."

    @Test
    fun aMigrationCodeGoesToTheBackendAndItsRefusalShows() {
        val context = RuntimeEnvironment.getApplication()
        val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
        val cipher = CredentialCipher(context)
        val settings = SettingsRepository(context, cipher, json)
        val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
        val profiles = XtreamRepository(
            ApiService(OkHttpClient()), settings, context, null, CatalogRepository(db.catalogSearchStore(), cipher), null, null,
            PerformanceProfile.SAFE,
        )
        val identity = AppIdentity(context)
        val store = ActivationStore(context, cipher)
        // A device never activated: nothing stored from an earlier run.
        runBlocking {
            store.saveActivation(ActivationStatus.PENDING, null, null, System.currentTimeMillis())
            store.updateProfile(identity.deviceCode, null)
        }
        val repository = ActivationRepository(
            BackendClient(context.getString(com.elrino.iptv.R.string.backend_base_url), OkHttpClient(), json),
            store, identity, settings, object : ServiceProvider { override val profileSyncRepository = profiles },
        )
        val viewModel = ProfileViewModel(repository)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            @Suppress("UNCHECKED_CAST")
            AppScaffold.Screen(null, false, ScreenContent(viewModel, 1) as Function2<Composer, Int, Any?>, currentComposer, 384, 3)
        }

        compose.waitUntil(20_000) { compose.onAllNodesWithText(refusal).fetchSemanticsNodes().isNotEmpty() }
        // The device, "Continuer" and the copy button are tried from the app's start (AppStartTry).
        // An existing profile's migration code goes to the backend, and its refusal shows under the column.
        compose.onNodeWithText("J’ai déjà un profil Nova").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("ABC-123")
        compose.onNodeWithText("Migrer ce profil").performClick()
        // The view model's coroutine runs on the main looper.
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.profileState.value.onboardingError == null) {
            check(System.currentTimeMillis() < end) { "no refusal: ${viewModel.profileState.value}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        compose.waitForIdle()
        compose.onNodeWithText(viewModel.profileState.value.onboardingError!!).assertExists()
        assertEquals(false, viewModel.profileState.value.canOpenApp)
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/activation-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking { profiles.scope.coroutineContext.job.cancelAndJoin() } // its background work ends before the database closes
        db.close()
    }
}
