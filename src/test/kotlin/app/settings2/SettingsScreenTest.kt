/*
 * Robolectric Compose tests that drive SettingsScreen against a real PlaybackViewModel built by
 * the ProvisionedXtream rule, then check results in the view model's state flows as well as on
 * screen. The @Before step builds a fresh view model, composes the screen with the view model's
 * callbacks, and waits for the provider catalogue to load. Each test moves through sections with
 * open and back and acts on a panel. Because settings writes and catalogue filtering update
 * asynchronously, nearly every action is followed by waitUntil on the relevant flow before
 * anything is asserted.
 */
package app.settings2

import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import app.playback.PlaybackViewModel
import app.testing.ProvisionedXtream
import java.util.Base64
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Behind the activation gate (the provisioned Xtream profile stored as ActivationRepository.resolveResponse saves
 * it, its catalogue from the provider stand-in on 127.0.0.1:8089): SettingsScreen is given the view model's
 * callbacks as AppScreenContent's "settings" route gives them.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w1280dp-h720dp-land")
class SettingsScreenTest {
    /**
     * Order 0 makes this the outer rule, so its setup runs before the compose rule's and its
     * teardown runs after. The fields below are initialised in declaration order, after this one,
     * so they can read from it.
     */
    @get:Rule(order = 0) val xtream = ProvisionedXtream()
    @get:Rule(order = 1) val compose = createComposeRule()

    private val cache = xtream.cache
    private val profile = xtream.profile
    /**
     * The screen is given this single value read when the test is constructed, not a flow, so it
     * does not change while a test runs.
     */
    private val activation = xtream.activation.value
    private lateinit var vm: PlaybackViewModel
    /**
     * Records each (name, avatar) pair the profile editor hands on, in call order. The screen's
     * profile callback only appends here and writes nothing to a repository.
     */
    private val profileUpdates = mutableListOf<Pair<String, String>>()
    /**
     * The activation-check lambda passed to the screen only increments this counter.
     */
    private var activationChecks = 0

    @Before
    fun show() {
        // @Before runs before each test, so every test gets its own view model.
        vm = xtream.viewModel()
        compose.setContent {
            val settings = vm.settingsState.collectAsState()
            val catalog = vm.catalog.collectAsState()
            val probe = vm.providerTestResultFlow.collectAsState()
            val probing = vm.providerTestingFlow.collectAsState()
            vm.filteredCatalog.collectAsState()
            // The arguments are positional and must follow SettingsScreen's parameter order. The
            // fourth argument is derived from whether a PIN hash is stored, and the two empty
            // lambdas are callbacks these tests do not use.
            SettingsScreen(
                activation, settings.value, catalog.value, settings.value.parentalPinHash != null, profile.name, { activationChecks++ },
                vm::refreshActiveProfile, vm::setAppSettings, vm::setParentalPin, vm::clearCache, probe.value, probing.value,
                vm::probeProvider, { name, avatar -> profileUpdates += name to avatar }, {}, {}, vm::clearWatchHistory,
            )
        }
        // Every test starts with a loaded catalogue. waitUntil throws if the condition is still
        // false after 10 seconds.
        compose.waitUntil(10_000) { vm.catalog.value.isNotEmpty }
    }

    /**
     * Section tags come from the enum name; for example, ACCOUNT becomes
     * "settings_family_account". The tile is scrolled into view first, then clicked. onNode
     * expects exactly one scrollable node.
     */
    private fun open(section: SettingsSection) {
        val tag = "settings_family_" + section.name.lowercase()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag(tag))
        compose.onNodeWithTag(tag).performClick()
        compose.waitForIdle()
    }

    private fun back() {
        // The back control is found by its content description "Retour".
        compose.onNodeWithContentDescription("Retour").performClick()
        compose.waitForIdle()
    }

    @Test
    fun everySectionOpensItsPanelAndBackReturnsToTheGroups() {
        for (section in SettingsSection.entries) {
            open(section)
            // While a panel is open, the group tile is gone. onFirst is used because the title
            // text may match several nodes.
            compose.onNodeWithTag("settings_family_" + section.name.lowercase()).assertDoesNotExist()
            compose.onAllNodesWithText(section.title).onFirst().assertExists()
            back()
        }
    }

    @Test
    fun panelsWriteTheirSettingsThroughSetAppSettings() {
        open(SettingsSection.ACCESSIBILITY)
        compose.onNodeWithText("Contraste renforcé").performScrollTo().performClick()
        // A click only requests the change, so the test waits until it shows up in settingsState.
        compose.waitUntil(10_000) { vm.settingsState.value.highContrast }
        back()
        open(SettingsSection.ACCOUNT)
        // "14 jours" is expected to set the reminder to exactly 14 days.
        compose.onNodeWithText("14 jours").performScrollTo().performClick()
        compose.waitUntil(10_000) { vm.settingsState.value.expiryReminderDays == 14 }
        back()
        open(SettingsSection.PERFORMANCE)
        compose.onNodeWithText("Décodeur vidéo").assertExists()
    }

    @Test
    fun theParentalPinTakesExactlyFourDigitsAndIsStoredAsItsHash() {
        // The test confirms adult channels are visible before any PIN exists, so their later
        // removal can be attributed to the PIN.
        compose.waitUntil(10_000) { vm.filteredCatalog.value.live.any { it.category == "ADULTES" } }
        open(SettingsSection.PARENTAL)
        // The adult filter can be switched only while a PIN is stored (SettingsContentLambda kind 0).
        compose.onNodeWithText("Filtrer les contenus adultes").assertIsNotEnabled()
        val field = compose.onNodeWithTag("parental_pin").performScrollTo()
        field.performTextInput("12a")
        // After "12a" the field holds only "12", which is too short, so activation stays disabled.
        compose.onNodeWithText("Activer la protection").assertIsNotEnabled()
        // Letters are dropped and a fifth digit is cut off: "1234".
        field.performTextInput("345")
        compose.onNodeWithText("Activer la protection").assertIsEnabled().performClick()
        compose.waitUntil(10_000) { vm.settingsState.value.parentalPinHash != null }
        val stored = vm.settingsState.value
        assertTrue(stored.parentalFilterEnabled)
        // The stored hash is split on "$" into scheme, rounds, salt and hash. Destructuring throws
        // if fewer than four parts come back.
        val (scheme, rounds, salt, hash) = stored.parentalPinHash!!.split("$")
        assertEquals("pbkdf2-sha256", scheme)
        val decoder = Base64.getDecoder()
        // The hash is recomputed from "1234" with the stored salt and round count and a 256-bit
        // key length. Matching bytes show that the PIN itself was hashed.
        val expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec("1234".toCharArray(), decoder.decode(salt), rounds.toInt(), 256)).encoded
        assertArrayEquals(expected, decoder.decode(hash))
        compose.onNodeWithText("Modifier le code PIN").assertExists()
        // The PIN turns the filter on: adult categories leave the grids. With the PIN stored, the filter and a new
        // PIN wait for the current PIN.
        compose.waitUntil(10_000) { vm.filteredCatalog.value.live.none { it.category == "ADULTES" } }
        // A new PIN is typed before the current-PIN field is checked, so the save button's state
        // depends only on whether the current PIN matches.
        compose.onNodeWithTag("parental_pin").performScrollTo().performTextInput("9876")
        val current = compose.onNodeWithTag("parental_pin_current").performScrollTo()
        current.performTextInput("4321")
        compose.onNodeWithText("Filtrer les contenus adultes").assertIsNotEnabled()
        compose.onNodeWithText("Enregistrer le nouveau PIN").assertIsNotEnabled()
        // Replacing the wrong current PIN 4321 with the stored 1234 enables both the save button
        // and the filter switch.
        current.performTextReplacement("1234")
        compose.onNodeWithText("Enregistrer le nouveau PIN").assertIsEnabled()
        compose.onNodeWithText("Filtrer les contenus adultes").assertIsEnabled().performClick()
        // Turning the filter off through the switch brings the adult categories back.
        compose.waitUntil(10_000) { vm.filteredCatalog.value.live.any { it.category == "ADULTES" } }

        // Anything but exactly four digits leaves the stored PIN as it is.
        listOf("123", "12345", "12a4", "").forEach { vm.setParentalPin(it) }
        compose.waitForIdle()
        // The hash is compared with the one captured earlier, so none of the four rejected inputs
        // changed it.
        assertEquals(stored.parentalPinHash, vm.settingsState.value.parentalPinHash)

        back()
        open(SettingsSection.PROFILES)
        // Removing the PIN asks for it first.
        compose.onNodeWithText("Supprimer le code parental").performClick()
        val removal = compose.onNodeWithTag("parental_pin_removal")
        removal.performTextInput("4321")
        // With the wrong PIN, removal stays disabled.
        compose.onNodeWithText("Supprimer").assertIsNotEnabled()
        removal.performTextReplacement("1234")
        compose.onNodeWithText("Supprimer").assertIsEnabled().performClick()
        compose.waitUntil(10_000) { vm.settingsState.value.parentalPinHash == null }
    }

    @Test
    fun aCategoryHiddenInBouquetsVanishesFromTheGrid() {
        // Category names contain "| " and are matched as exact text.
        compose.waitUntil(10_000) { vm.filteredCatalog.value.live.any { it.category == "FR| SPORTS" } }
        open(SettingsSection.BOUQUETS)
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("FR| SPORTS"))
        compose.onNodeWithText("FR| SPORTS").performClick()
        // Set equality shows that exactly one live category was hidden.
        compose.waitUntil(10_000) { vm.settingsState.value.hiddenLiveCategories == setOf("FR| SPORTS") }
        compose.waitUntil(10_000) { vm.filteredCatalog.value.live.none { it.category == "FR| SPORTS" } }
        assertTrue(vm.filteredCatalog.value.live.isNotEmpty())
        // BouquetPanel's "Films" button turns the list to the movie categories; hiding one writes only those.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Films"))
        compose.onNodeWithText("Films").performClick()
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("FR| FILMS ACTION"))
        compose.onNodeWithText("FR| FILMS ACTION").performClick()
        compose.waitUntil(10_000) { vm.settingsState.value.hiddenMovieCategories == setOf("FR| FILMS ACTION") }
        compose.waitUntil(10_000) { vm.filteredCatalog.value.movies.none { it.category == "FR| FILMS ACTION" } }
        // Hiding a movie category leaves the live set as it was.
        assertEquals(setOf("FR| SPORTS"), vm.settingsState.value.hiddenLiveCategories)
    }

    @Test
    fun theProviderProbeReportsAndClearingTheCacheEmptiesTheCatalogue() {
        open(SettingsSection.DEVICE)
        compose.onNodeWithText("Tester le fournisseur").performClick()
        // The test waits for both a result and the end of probing, so the asserted message is
        // final.
        compose.waitUntil(10_000) { vm.providerTestResultFlow.value != null && !vm.providerTestingFlow.value }
        val probe = vm.providerTestResultFlow.value!!
        // The probe's message is shown if the assertion fails.
        assertTrue(probe.message, probe.ok)
        compose.onNodeWithText(probe.message).assertExists()

        // The device section's diagnostic (IptvSettingsPanel kind 0) is copied without URL or credentials.
        compose.onNodeWithText("Copier le diagnostic").performScrollTo().performClick()
        // The copy action is verified through the system clipboard's first item.
        val clipboard = xtream.context.getSystemService(android.content.ClipboardManager::class.java)!!
        val diagnostic = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(diagnostic, diagnostic.startsWith("Nova Player — diagnostic local"))
        // The diagnostic must contain no URL scheme, no provider host and no username.
        for (secret in listOf("http", "127.0.0.1", profile.username!!)) assertFalse(diagnostic, secret in diagnostic)
        compose.onNodeWithText("Tester l’API d’activation").performScrollTo().performClick()
        // The assertion follows the click with no wait, so the callback must run synchronously,
        // once per click.
        assertEquals(1, activationChecks)

        compose.onNodeWithText("Vider le cache").performScrollTo().performClick()
        // The in-memory catalogue empties first, then the cache database (ViewModelCoroutine mode 1).
        compose.waitUntil(10_000) { !vm.catalog.value.isNotEmpty && runBlocking { !cache.fetchCatalog(profile.id, true).isNotEmpty } }
    }

    @Test
    fun refreshingTheCatalogueSyncsTheActiveProfileFromItsProvider() {
        // Reads the first emission of the profiles flow. single throws unless exactly one profile
        // has this id.
        fun refreshedAt() = runBlocking { xtream.repo.profiles.first().single { it.id == profile.id }.lastRefreshedAt }
        // A fresh profile has no refresh time yet.
        assertNull(refreshedAt())
        open(SettingsSection.ACCOUNT)
        compose.onNodeWithText("Actualiser le catalogue").performScrollTo().performClick()
        // ProfileSyncJob stores the sync time on the profile once the provider's catalogue is loaded.
        compose.waitUntil(20_000) { refreshedAt() != null }
    }

    @Test
    fun resettingTheSettingsKeepsTheParentalPinAndFilter() {
        vm.setParentalPin("4321")
        compose.waitUntil(10_000) { vm.settingsState.value.parentalPinHash != null }
        // Two settings are changed away from their defaults so the reset has something to restore.
        vm.setAppSettings(vm.settingsState.value.copy(highContrast = true, seekBackSeconds = 30))
        compose.waitUntil(10_000) { vm.settingsState.value.let { it.highContrast && it.parentalPinHash != null } }
        val pin = vm.settingsState.value.parentalPinHash
        vm.resetSettings()
        // highContrast going back to false marks that the reset has been applied.
        compose.waitUntil(10_000) { !vm.settingsState.value.highContrast }
        val reset = vm.settingsState.value
        // 10 is the default seek-back value restored by the reset.
        assertEquals(10, reset.seekBackSeconds)
        assertEquals(pin, reset.parentalPinHash)
        // The filter stays on, as it was when the PIN was set.
        assertTrue(reset.parentalFilterEnabled)
    }

    /** The profile's editor starts with its name and avatar and hands both on, the name cut to 24 characters. */
    @Test
    fun theProfilesPanelRenamesTheProfileWithTheChosenAvatar() {
        open(SettingsSection.PROFILES)
        // The editor starts on the "Famille" avatar.
        compose.onNodeWithContentDescription("Avatar Famille").assertExists()
        compose.onNodeWithContentDescription("Avatar Homme").performClick()
        // Saving right after choosing the avatar hands on the unchanged name with "man".
        compose.onNodeWithText("Enregistrer le profil").performScrollTo().performClick()
        // The editable field is found by its current name, "Test". The new 29-character name is
        // cut to its first 24 characters, "Le Salon de la Famille M".
        compose.onNode(hasSetTextAction() and hasText("Test")).performTextReplacement("Le Salon de la Famille Martin")
        compose.onNodeWithText("Enregistrer le profil").performScrollTo().performClick()
        assertEquals(listOf("Test" to "man", "Le Salon de la Famille M" to "man"), profileUpdates)
    }

    @Test
    fun theTvAndPlaybackResetsRestoreTheirDefaults() {
        compose.waitUntil(10_000) { vm.filteredCatalog.value.live.any { it.category == "FR| SPORTS" } }
        // One write hides a category and changes two playback settings, so the test can check
        // which reset restores which settings.
        vm.setAppSettings(vm.settingsState.value.copy(hiddenLiveCategories = setOf("FR| SPORTS"), seekBackSeconds = 30, autoPlayNextEpisode = false))
        compose.waitUntil(10_000) { vm.filteredCatalog.value.live.none { it.category == "FR| SPORTS" } }
        compose.waitUntil(10_000) { vm.settingsState.value.seekBackSeconds == 30 }
        // "Réinitialiser TV & bouquets" (the performance section's IptvSettingsPanel kind 1): the hidden bouquets
        // come back, playback stays.
        open(SettingsSection.PERFORMANCE)
        compose.onNodeWithText("Réinitialiser TV & bouquets").performScrollTo().performClick()
        compose.waitUntil(10_000) { vm.filteredCatalog.value.live.any { it.category == "FR| SPORTS" } }
        // The TV reset leaves playback settings alone: seek-back is still 30.
        assertEquals(30, vm.settingsState.value.seekBackSeconds)
        compose.onNodeWithText("Réinitialiser les réglages de lecture").performScrollTo().performClick()
        compose.waitUntil(10_000) { vm.settingsState.value.seekBackSeconds == 10 }
        assertTrue(vm.settingsState.value.autoPlayNextEpisode)
        // The playback reset restores seek-back to 10 and auto-play to true, and the hidden set is
        // still empty from the earlier TV reset.
        assertTrue(vm.settingsState.value.hiddenLiveCategories.isEmpty())
    }
}
