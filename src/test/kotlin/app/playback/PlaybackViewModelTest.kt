/*
 * Checks the playback view model's catalogue loading, its settings round trip and its playback
 * permissions. The activation is handed in as a flow whose user profile carries an avatar.
 * loaded() writes a non-default seek value and waits until the view model shows it, so later
 * writes are seen in order. The tests that change settings use it, and the others build the view
 * model directly.
 */
package app.playback

import org.junit.Rule
import app.testing.ProvisionedXtream
import androidx.lifecycle.viewModelScope
import app.iptv.ActivationStatus
import app.iptv.ContentType
import app.iptv.DeviceActivation
import app.iptv.MediaEntry
import app.iptv.PhnxUserProfile
import app.settings.SettingsRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Behind the activation gate: the provisioned Xtream profile is stored as
 * ActivationRepository.resolveResponse saves it and its catalogue comes from the provider stand-in
 * (stubs/XtreamProvider.java on 127.0.0.1:8089, account demo/demo); the view model is built by its
 * factory as MainActivityScreen builds it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlaybackViewModelTest {
    @get:Rule val xtream = ProvisionedXtream()

    /**
     * Only the avatar varies. The tests show that a "child" avatar limits playback to kids'
     * content and that "family" does not.
     */
    private fun activation(avatar: String) = MutableStateFlow(
        DeviceActivation("device", ActivationStatus.ACTIVE, isChecking = false, canOpenApp = true, userProfile = PhnxUserProfile("Test", avatar))
    )

    private fun viewModel(activation: StateFlow<DeviceActivation>): PlaybackViewModel = xtream.viewModel(activation)

    /**
     * A view model whose settings have come from the store before the test writes: a stored value unlike the
     * defaults is written first, then awaited. (The store's first read, racing a write, can leave its collector
     * behind that write: the test would then wait for a value that is stored but never reaches the view model.)
     */
    private suspend fun loaded(activation: StateFlow<DeviceActivation>): PlaybackViewModel {
        // The write happens before the view model exists, so the wait below can end only once the
        // store has been read.
        xtream.store.updatePreferences { it[SettingsRepository.KEY_SEEK_FORWARD_SECONDS] = 15 }
        val vm = viewModel(activation)
        // Keeps settingsState collected in the view model's scope so its value follows the store.
        vm.viewModelScope.launch { vm.settingsState.collect {} }
        withTimeout(10_000) { vm.settingsState.first { it.seekForwardSeconds == 15 } }
        return vm
    }

    @Test
    fun loadsTheProviderCatalogueIntoCatalogAndFilteredCatalog() = runBlocking {
        val vm = viewModel(activation("family"))
        // The collector starts before the waits, so the filtered catalogue is subscribed while the
        // catalogue loads.
        vm.viewModelScope.launch { vm.filteredCatalog.collect {} }
        val catalog = withTimeout(10_000) { vm.catalog.first { it.isNotEmpty } }
        val filtered = withTimeout(10_000) { vm.filteredCatalog.first { it.isNotEmpty } }
        assertTrue(catalog.live.isNotEmpty() && catalog.movies.isNotEmpty() && catalog.series.isNotEmpty())
        // Movies pass through unfiltered. The ids are compared as sets, so order does not count.
        assertEquals(catalog.movies.map { it.id }.toSet(), filtered.movies.map { it.id }.toSet())
        // Live quality AUTO hides unsuited variants: one TF1 of its SD/HD/FHD/UHD/4K variants stays.
        assertEquals(5, catalog.live.count { it.name.matches(Regex("FR\\| TF1 (SD|HD|FHD|UHD|4K)")) })
        assertEquals(1, filtered.live.count { it.name.matches(Regex("FR\\| TF1 (SD|HD|FHD|UHD|4K)")) })
    }

    @Test
    fun aSettingWrittenThroughSetAppSettingsReadsBackInSettingsState() = runBlocking {
        val vm = loaded(activation("family"))
        // Copying from the current state changes only the three fields named in the next call.
        val before = vm.settingsState.value
        vm.setAppSettings(before.copy(seekBackSeconds = 30, hiddenMovieCategories = setOf("FR| FILMS 4K"), nextEpisodeCountdownSeconds = 45))
        // The wait is on the seek value, and the other two fields are then checked from that same
        // emission.
        val after = withTimeout(10_000) { vm.settingsState.first { it.seekBackSeconds == 30 } }
        assertEquals(setOf("FR| FILMS 4K"), after.hiddenMovieCategories)
        // Out of range numbers are clamped as toSettings reads them.
        assertEquals(30, after.nextEpisodeCountdownSeconds)
    }

    @Test
    fun canPlayKeepsChildProfilesToKidsContentAndHidesAdultTitlesUnderTheParentalFilter() = runBlocking {
        val kids = MediaEntry("live_kids", "FR| Gulli HD", category = "FR| JEUNESSE", type = ContentType.LIVE)
        val film = MediaEntry("movie_1", "FR - Mission Atlantique (2025)", category = "FR| FILMS ACTION", type = ContentType.MOVIE)
        val adult = MediaEntry("live_adult", "XXX| Canal Nuit 18+", category = "ADULTES", type = ContentType.LIVE)

        val child = viewModel(activation("child"))
        assertTrue(child.canPlay(kids))
        // A film outside the kids category is refused for a child even though it is not adult.
        assertFalse(child.canPlay(film))
        assertFalse(child.canPlay(adult))

        val family = loaded(activation("family"))
        // Without the parental filter, a family profile may play both.
        assertTrue(family.canPlay(film) && family.canPlay(adult))
        family.setAppSettings(family.settingsState.value.copy(parentalFilterEnabled = true))
        // The new setting is awaited before canPlay is called, so the check sees the filter turned
        // on.
        withTimeout(10_000) { family.settingsState.first { it.parentalFilterEnabled } }
        assertFalse(family.canPlay(adult))
        // The filter hides only the adult channel, and the ordinary film stays playable.
        assertTrue(family.canPlay(film))
    }
}
