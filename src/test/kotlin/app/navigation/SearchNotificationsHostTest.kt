package app.navigation

import app.testing.ProvisionedXtream
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import api.BackendClient
import app.account.ui.ProfileViewModel
import app.banner.RemoteBannerManager
import app.device.AppIdentity
import app.di.ServiceProvider
import app.playback.PlaybackViewModel
import app.playlist.ActivationRepository
import app.settings.ActivationStore
import app.update.UpdateManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J17/J18 through the app's host (MainNavigation.host, which MainContentLambda calls with the extra
 * open_notifications) behind the gate: this test answers as the maker's backend (an active device, access ending
 * in 3 days, provisioned with the stand-in provider's demo account), the catalogue comes from
 * stubs/XtreamProvider.java.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class SearchNotificationsHostTest {
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.NONE, json)
    @get:Rule(order = 1) val compose = createComposeRule()

    private val context = xtream.context
    private val settings = xtream.store
    private val store = ActivationStore(context, xtream.cipher)
    private val catalogue = xtream.repo
    private val backend = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val now = System.currentTimeMillis()
        val active = """{"ok":true,"status":"active","session_token":"tok-1","expires_at":${now + 3 * 86_400_000L},
            "device_id":"DEV-1","user_profile":{"display_name":"Alice","avatar_id":"woman","updated_at":5},
            "profile":{"name":"Maison","type":"xtream","server_url":"http://127.0.0.1:8089/","username":"demo","password":"demo"}}"""
        createContext("/") { ex ->
            val body = (if (ex.requestURI.path == "/v1/device/check") active else """{"ok":true,"status":"active","commands":[]}""").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    private val client = BackendClient("http://127.0.0.1:${backend.address.port}/", OkHttpClient(), json)

    @After
    fun close() = backend.stop(0)

    private fun host(openNotifications: Boolean): PlaybackViewModel {
        val repository = ActivationRepository(client, store, AppIdentity(context), settings, object : ServiceProvider { override val profileSyncRepository = catalogue })
        runBlocking { repository.refreshState() }
        val profile = ProfileViewModel(repository)
        val playback = xtream.viewModel(profile.profileState)
        val banners = RemoteBannerManager(client, store, AppIdentity(context), UpdateManager(context))
        compose.setContent { MainNavigation.host(profile, playback, banners, openNotifications, null, {}, true, currentComposer, 0) }
        return playback
    }

    @Test
    fun theAppOpenedForItsNotificationsShowsTheAccessNotice() {
        host(openNotifications = true)
        // The access ends in 3 days, within the 7 reminder days: the screen lists its expiry.
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("notice").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Expire le", substring = true).assertExists()
        compose.onNodeWithTag("top_bar").assertExists()
    }

    @Test
    fun theTopBarOpensTheSearchWhoseFilmOpensItsDetails() {
        val vm = host(openNotifications = false)
        compose.waitUntil(20_000) { compose.onAllNodesWithTag("top_bar").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Rechercher").performClick()
        compose.onNodeWithTag("search_field").performTextInput("dernier convoi")
        compose.waitUntil(45_000) { compose.onAllNodesWithTag("search_result").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("FR - Le Dernier Convoi (2021)").performClick()
        compose.waitForIdle()
        assertEquals("FR - Le Dernier Convoi (2021)", vm.selectedMovieFlow.value?.name)
    }
}
