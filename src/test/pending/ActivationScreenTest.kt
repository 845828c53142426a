package app.di

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composer
import androidx.room.Room
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import api.ApiService
import api.BackendClient
import app.account.ui.ProfileViewModel
import app.cache2.CatalogRepository
import app.crypto.CredentialCipher
import app.device.AppIdentity
import app.di.ScreenContent
import app.di.ServiceProvider
import app.layout.AppScaffold
import app.playlist.ActivationRepository
import app.playlist.XtreamRepository
import app.settings.ActivationStore
import app.settings.SettingsRepository
import com.elrino.iptv.data.cache.CatalogCacheDatabase
import ea.PerformanceProfile
import java.io.File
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class ActivationScreenTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun screen() {
        val context = RuntimeEnvironment.getApplication()
        val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
        val cipher = CredentialCipher(context)
        val settings = SettingsRepository(context, cipher, json)
        val db = Room.inMemoryDatabaseBuilder(context, CatalogCacheDatabase::class.java).build()
        val profiles = XtreamRepository(ApiService(OkHttpClient()), settings, context, null, CatalogRepository(db.catalogSearchStore(), cipher), null, null, PerformanceProfile.SAFE)
        val identity = AppIdentity(context)
        val repository = ActivationRepository(BackendClient(context.getString(com.elrino.iptv.R.string.backend_base_url), OkHttpClient(), json),
            ActivationStore(context, cipher), identity, settings, object : ServiceProvider { override val profileSyncRepository = profiles })
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val vm = ProfileViewModel(repository)
        activity.setContent {
            AppScaffold.Screen(null, false, ScreenContent(vm, 1) as Function2<Composer, Int, Any?>, androidx.compose.runtime.currentComposer, 384, 3)
        }
        val refusal = "Code en attente d’activation. Transmettez-le à votre administrateur."
        compose.waitUntil(20_000) { compose.onAllNodesWithText(refusal).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(identity.deviceCode).assertExists()
        compose.onNodeWithText("Continuer").performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText(refusal).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Copier l’identifiant").performClick()
        assertEquals(identity.deviceCode, activity.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString())
        shadowOf(Looper.getMainLooper()).idle()
        val v = activity.window.decorView
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        File("target/activation-screen.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
