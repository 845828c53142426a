/*
 * Renders CatalogSection with three live channels in a 480dp-wide configuration and drives its
 * category header through the Compose test rule. It first waits for the section's automatic open,
 * so the section is composed before any click. Then it picks a category and leaves it with the
 * back button, and picks another and leaves it with the all-categories option. Last, it types a
 * search and clears it. After each step it waits until the list shows or drops a known channel.
 */
package app.catalog.screen

import app.testing.StoresDrained
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.iptv.ContentType
import app.iptv.MediaEntry
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Live TV header on a phone (CategoryBoxContent's narrow layout): the back button shows while a category is
 * chosen and leaves it, "all categories" leaves it too, and the clear button empties the search.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w480dp-h800dp")
class CategoryHeaderTest {
    /**
     * The store rule is outer (order -2) to the compose rule.
     */
    @get:Rule(order = -2) val stores = StoresDrained()
    @get:Rule val compose = createComposeRule()

    /**
     * The name doubles as the id, so ids stay unique as long as names do.
     */
    private fun channel(name: String, category: String) = MediaEntry(name, name, category = category, type = ContentType.LIVE)

    @Test
    fun theNarrowHeaderLeavesAChosenCategoryAndClearsTheSearch() {
        val channels = listOf(
            channel("FR| TF1 HD", "FR| GÉNÉRALISTES"), channel("FR| BFM TV HD", "FR| INFORMATION"), channel("UK| BBC One", "UK| ENTERTAINMENT"),
        )
        val opened = mutableListOf<MediaEntry>()
        compose.setContent {
            // A false flag, an open callback that records entries, a no-op favourite toggle, the
            // search hint and hasCategories enable the category header.
            CatalogSection("Live TV", "", channels, false, { opened += it }, {}, "Rechercher une chaîne", hasCategories = true)
        }
        // The section opens an entry on its own once shown; waiting for that first open means the
        // list has settled.
        compose.waitUntil(5_000) { opened.isNotEmpty() }

        // The back button exists only while a category is chosen.
        compose.onNodeWithTag("category_back").assertDoesNotExist()
        compose.onNodeWithTag("category_option_FR| INFORMATION").performClick()
        // TF1 is in another category, so its disappearing shows the list narrowed to INFORMATION.
        compose.waitUntilDoesNotExist(hasText("FR| TF1 HD"), 5_000)
        compose.onNodeWithTag("category_back").performClick()
        compose.waitUntilAtLeastOneExists(hasText("FR| TF1 HD"), 5_000)
        // Back returns to all channels and hides itself again.
        compose.onNodeWithTag("category_back").assertDoesNotExist()

        compose.onNodeWithTag("category_option_UK| ENTERTAINMENT").performClick()
        compose.waitUntilDoesNotExist(hasText("FR| BFM TV HD"), 5_000)
        // The all-categories option leaves the UK category too, bringing the French channels back.
        compose.onNodeWithTag("all_categories").performClick()
        compose.waitUntilAtLeastOneExists(hasText("FR| BFM TV HD"), 5_000)

        // The clear button appears only once the search holds text.
        compose.onNodeWithTag("clear_content_search").assertDoesNotExist()
        compose.onNodeWithTag("content_search").performTextInput("bbc")
        // "bbc" matches only the UK channel, so TF1 drops out of the list.
        compose.waitUntilDoesNotExist(hasText("FR| TF1 HD"), 5_000)
        compose.onNodeWithTag("clear_content_search").performClick()
        compose.waitUntilAtLeastOneExists(hasText("FR| TF1 HD"), 5_000)
    }
}
