/*
 * Checks that toggling favourites through the view model writes both the stored id set and the
 * favourites map, and that the map keeps each entry's content type. A second toggle must remove
 * the entry again. Collecting vm.favorites keeps that flow running, and the test waits for the
 * catalogue before picking a film and a channel. Each write is awaited through first with a
 * timeout instead of being read at once, because the updates arrive asynchronously.
 */
package app.library

import app.testing.ProvisionedXtream
import org.junit.Rule
import androidx.lifecycle.viewModelScope
import app.iptv.ContentType
import app.playback.PlaybackViewModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Favourites behind the gate, on the provider stand-in's catalogue (stubs/XtreamProvider.java, 127.0.0.1:8089). */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FavoritesTest {
    @get:Rule val xtream = ProvisionedXtream()
    private val store = xtream.store

    @Test
    fun togglingWritesFavoriteIdsAndTheFavoritesListByType() = runBlocking {
        val vm: PlaybackViewModel = xtream.viewModel()
        // Keeps the favourites flow running, so the later first calls see each update.
        vm.viewModelScope.launch { vm.favorites.collect {} }
        val catalog = withTimeout(10_000) { vm.catalog.first { it.isNotEmpty } }
        val film = catalog.movies.first()
        val channel = catalog.live.first()
        vm.toggleFavorite(film)
        vm.toggleFavorite(channel)
        // The test waits until both toggles have reached the map before it reads the store.
        val favorites = withTimeout(10_000) { vm.favorites.first { it.size == 2 } }
        assertEquals(setOf(film.id, channel.id), store.favoritesFlow.first())
        assertTrue(favorites.values.all { it.isFavorite })
        // Grouping the ids by type shows that each favourite kept its own content type.
        assertEquals(mapOf(ContentType.MOVIE to listOf(film.id), ContentType.LIVE to listOf(channel.id)),
            favorites.values.groupBy({ it.type }, { it.id }))
        // A second toggle takes it out again.
        vm.toggleFavorite(film)
        // The test waits for the film to leave the map before it reads the store again.
        withTimeout(10_000) { vm.favorites.first { it.keys == setOf(channel.id) } }
        assertEquals(setOf(channel.id), store.favoritesFlow.first())
    }
}
