/*
 * Runs a local HTTP server that answers the device-check path, the pairing path and every other
 * backend path with fixed JSON. It also builds the shell's view models against that server the way
 * the app does. The server starts and stops with the rule, and after it stops, leaveNeverActivated
 * resets the process-wide activation store for later tests. open must run after before(), since it
 * reads the port the server was given.
 */
package app.testing

import api.BackendClient
import app.account.ui.ProfileViewModel
import app.banner.RemoteBannerManager
import android.content.Context
import app.crypto.CredentialCipher
import app.device.AppIdentity
import app.iptv.ActivationStatus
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
import org.junit.rules.ExternalResource

/**
 * The shell's view models for a device the maker's backend reports active: this rule answers as the backend (access
 * ending in 3 days, provisioned with the stand-in provider's demo account, no heartbeat commands, a migration code
 * when one is asked for), and [open] runs the
 * device check as the app does, which provisions [xtream]'s store with that profile.
 */
class ActiveDevice(private val xtream: ProvisionedXtream, private val json: Json) : ExternalResource() {
    class Shell(val profile: ProfileViewModel, val playback: PlaybackViewModel, val banners: RemoteBannerManager)

    /**
     * Port 0 lets the system pick a free port, read back in open through backend.address.port.
     */
    private val backend = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        val now = System.currentTimeMillis()
        /**
         * expires_at is now plus 3 × 86 400 000 ms, three days in milliseconds.
         */
        val active = """{"ok":true,"status":"active","session_token":"tok-1","expires_at":${now + 3 * 86_400_000L},
            "device_id":"DEV-1","user_profile":{"display_name":"Alice","avatar_id":"woman","updated_at":5},
            "profile":{"name":"Maison","type":"xtream","server_url":"http://127.0.0.1:8089/","username":"demo","password":"demo"}}"""
        // A migration code asked for is "abc-123", for 10 minutes.
        val pairing = """{"ok":true,"status":"ok","short_code":"abc-123","expires_at":${now + 600_000}}"""
        /**
         * One context on / serves every path. Any path other than the check and pairing gets an
         * active status with an empty command list.
         */
        createContext("/") { ex ->
            val body = when (ex.requestURI.path) {
                "/v1/device/check" -> active
                "/v1/pairing" -> pairing
                else -> """{"ok":true,"status":"active","commands":[]}"""
            }.toByteArray()
            // The exact body length is sent before the body, and use closes the stream, which ends
            // the exchange.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
    }

    override fun before() = backend.start()

    override fun after() {
        // stop(0) stops the server at once, without waiting for open exchanges.
        backend.stop(0)
        leaveNeverActivated(xtream.context, xtream.cipher)
    }

    fun open(): Shell {
        val client = BackendClient("http://127.0.0.1:${backend.address.port}/", OkHttpClient(), json)
        val store = ActivationStore(xtream.context, xtream.cipher)
        val identity = AppIdentity(xtream.context)
        // The inline provider hands the repository xtream's XtreamRepository as its profile sync
        // repository.
        val repository = ActivationRepository(client, store, identity, xtream.store, object : ServiceProvider { override val profileSyncRepository = xtream.repo })
        // The device check runs once, blocking, before any view model exists, so the view models
        // start from its result.
        runBlocking { repository.refreshState() }
        // owned ties the profile view model's scope to xtream's teardown.
        val profile = xtream.owned(ProfileViewModel(repository))
        // The playback view model gets the profile view model's state as its activation flow, in
        // place of xtream's fixed one.
        return Shell(profile, xtream.viewModel(profile.profileState), RemoteBannerManager(client, store, identity, UpdateManager(xtream.context)))
    }
}

/**
 * Leaves the device as one never activated, as the app's start finds it (AppStartTry): the activation store is one
 * per process. The main looper runs meanwhile, since a store write that a view model began there goes first.
 */
fun leaveNeverActivated(context: Context, cipher: CredentialCipher) =
    offMainThread("the activation store was not reset", 20_000) {
        // Saves a PENDING status with both nulls and the current time, then sets the profile for
        // this device's code to null.
        ActivationStore(context, cipher).run {
            saveActivation(ActivationStatus.PENDING, null, null, System.currentTimeMillis())
            updateProfile(AppIdentity(context).deviceCode, null)
        }
    }
