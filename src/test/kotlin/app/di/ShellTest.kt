package app.di

import app.testing.ProvisionedXtream
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import api.BackendClient
import app.account.ui.ProfileViewModel
import app.banner.RemoteBannerManager
import app.device.AppIdentity
import app.playlist.ActivationRepository
import app.settings.ActivationStore
import app.update.UpdateManager
import com.elrino.iptv.MainActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Behind the gate: this test answers as the maker's backend (an active device provisioned with the stand-in
 * provider's demo account), the catalogue comes from stubs/XtreamProvider.java, and MainContentLambda is composed
 * directly with the view models the gated content builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp-land")
class ShellTest {
    private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true; explicitNulls = false; coerceInputValues = true }
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.NONE, json)
    @get:Rule(order = 1) val compose = createComposeRule()

    private val context = xtream.context
    private val settings = xtream.store
    private val store = ActivationStore(context, xtream.cipher)
    private val identity = AppIdentity(context)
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

    @Test
    fun homeRowsSidePanelAndCollection() {
        val repository = ActivationRepository(client, store, identity, settings, object : ServiceProvider { override val profileSyncRepository = catalogue })
        runBlocking { repository.refreshState() }
        val profile = ProfileViewModel(repository)
        val playback = xtream.viewModel(profile.profileState)
        val banners = RemoteBannerManager(client, store, identity, UpdateManager(context))
        val activity = Robolectric.buildActivity(MainActivity::class.java).get()
        compose.setContent { MainContentLambda(activity, banners, profile, playback, null, 1).invoke(currentComposer, 0) }

        // The expiry is 3 days away, within the reminder days: the notice shows.
        compose.waitUntil(20_000) { compose.onAllNodes(hasTestTag("home_section_popular_movies")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("activation_notice").assertExists()
        compose.onNodeWithText("Films populaires").assertExists()
        compose.onNodeWithTag("nav_series").performClick()
        compose.onNodeWithTag("nav_series").assertIsSelected()
        compose.onNodeWithTag("nav_home").performClick()
        compose.onNodeWithTag("home_feed").performScrollToNode(hasTestTag("see_all_popular_movies"))
        compose.onNodeWithTag("see_all_popular_movies").performClick()
        compose.onNodeWithTag("collection_grid").assertExists()
        compose.onNodeWithText("Films \u00e0 d\u00e9couvrir").assertExists()
        compose.onNodeWithText("5 contenus").assertExists()
    }
}
