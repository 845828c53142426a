/*
 * Checks that a channel requested at launch opens in the player only once the device activation
 * lets the app open. The host's NavigationSyncEffect runs on the main looper's dispatcher inside a
 * LaunchedEffect. That effect is keyed on the requested route, on canOpenApp and on both
 * catalogues' live lists. A NavHost with home and player routes records where the effect
 * navigates. While the gate is shut, nothing moves and the request is kept. The test then switches
 * the activation to active and waits for the player route. It finally checks the selected item,
 * the cleared request and a back stack with a single player entry.
 */
package app.navigation

import app.testing.ProvisionedXtream
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import app.iptv.PhnxUserProfile
import app.playback.PlaybackViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app opened from a programme reminder (extra open_live_channel_id, which MainActivity hands to the host as
 * its requested route): the host's NavigationSyncEffect, keyed as UiHelpers.homeScreen keys it, opens the channel
 * as the live screen does once the device may open the app. The catalogue comes from the provider stand-in
 * (stubs/XtreamProvider.java on 127.0.0.1:8089).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OpenChannelIntentTest {
    /**
     * Order 0 puts this rule outside the compose rule, so the provisioned, refreshed provider is
     * ready before the content is set.
     */
    @get:Rule(order = 0) val xtream = ProvisionedXtream(ProvisionedXtream.Provision.REFRESHED)
    @get:Rule(order = 1) val compose = createComposeRule()

    // The device check has not answered yet: the gate is still shut.
    private val activation = MutableStateFlow(DeviceActivation("device"))
    /**
     * lateinit because the view model is built inside the test, from the activation flow.
     */
    private lateinit var vm: PlaybackViewModel

    @Test
    fun theRequestedChannelOpensInThePlayerOnceTheGateOpens() {
        // The view model takes the activation flow, so its gate follows every value the test puts
        // in it.
        vm = xtream.viewModel(activation)
        val channel = runBlocking {
            vm.viewModelScope.launch { vm.filteredCatalog.collect {} }
            // Collecting first fills the filtered live list, and single() requires exactly one
            // channel with that name.
            withTimeout(10_000) { vm.filteredCatalog.first { it.live.isNotEmpty() } }.live.single { it.name == "FR| BFM TV HD" }
        }
        // Holds the requested channel id as the route, and the route-handled callback sets it to
        // null.
        val requested = mutableStateOf<String?>(channel.id)
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            val route = requested.value
            val activationState = activation.collectAsState()
            val catalogState = vm.catalog.collectAsState()
            val filteredState = vm.filteredCatalog.collectAsState()
            // A new flag is made whenever the route changes, so a new request can be handled
            // again.
            val handled = remember(route) { mutableStateOf(false) }
            // On the main thread, as the host's effects run in the app (the test's effect context is unconfined).
            LaunchedEffect(route, activationState.value.canOpenApp, catalogState.value.live, filteredState.value.live) {
                withContext(Handler(Looper.getMainLooper()).asCoroutineDispatcher()) {
                    // onRouteHandled is MainActivityAction kind 0: the activity forgets the extra.
                    NavigationSyncEffect(route, { requested.value = null }, vm, handled, activationState, catalogState, filteredState, nav, null)
                        .invoke(this)
                }
            }
            NavHost(nav, "home") {
                composable("home") {}
                composable("player") {}
            }
        }
        // Lets the first run of the effect happen while the gate is shut.
        compose.waitForIdle()
        // Behind the gate nothing opens and the request is kept.
        assertEquals("home", nav.currentBackStackEntry?.destination?.route)
        assertNull(vm.selectedItemFlow.value)
        assertEquals(channel.id, requested.value)

        // An active, already checked device that may open the app.
        activation.value = DeviceActivation("device", ActivationStatus.ACTIVE, isChecking = false, canOpenApp = true, userProfile = PhnxUserProfile("Test", "family"))
        // The state changes off the composition's clock: idling lets the host collect it.
        compose.waitForIdle()
        // Navigation happens later on the main dispatcher, so the route is polled until it becomes
        // the player.
        compose.waitUntil(10_000) { nav.currentBackStackEntry?.destination?.route == "player" }
        assertEquals(channel.id, vm.selectedItemFlow.value!!.media.id)
        assertNull(requested.value)
        // Handled once: the player is opened a single time.
        assertEquals(listOf("home", "player"), nav.currentBackStack.value.mapNotNull { it.destination.route })
    }
}
