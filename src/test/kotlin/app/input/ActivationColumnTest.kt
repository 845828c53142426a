package app.input

import android.content.ClipboardManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.room.Room
import api.ApiService
import api.BackendClient
import app.account.ui.ProfileViewModel
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.device.AppIdentity
import app.di.ServiceProvider
import app.iptv.ActivationStatus
import app.playlist.ActivationRepository
import app.playlist.XtreamRepository
import app.settings.ActivationStore
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import ea.PerformanceProfile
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
import org.robolectric.annotation.Config

/**
 * The activation column (AuthScreenContent kind 1) as the login section shows it before the gate, its view model
 * checking with the licence stand-in (stubs/run-with-stubs.sh): the device identifier, "Continuer" checks again
 * and the refusal shows, the copy button puts the identifier on the clipboard.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class ActivationColumnTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val refusal = "Code en attente d’activation. Transmettez-le à votre administrateur."

    @Test
    fun theColumnShowsTheDeviceAndTheStandInsRefusal() {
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
            val state by viewModel.profileState.collectAsState()
            val clipboard = LocalClipboardManager.current
            val showProfileForm = remember { mutableStateOf<Any?>(false) }
            val profileId = remember { mutableStateOf<Any?>("") }
            BoxWithConstraints {
                AuthScreenContent(state, viewModel::refresh, { code: Any? -> viewModel.migrateProfile(code as String) }, clipboard, showProfileForm, profileId)
                    .invoke(this, currentComposer, 0)
            }
        }

        compose.waitUntil(20_000) { compose.onAllNodesWithText(refusal).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(identity.deviceCode).assertExists()
        compose.onNodeWithText("Continuer").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText(refusal).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Copier l’identifiant").performClick()
        assertEquals(identity.deviceCode, activity.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString())
        db.close()
    }
}
