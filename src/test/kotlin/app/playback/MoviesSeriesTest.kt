/*
 * Exercises the playback view model's series and film paths against the provisioned provider
 * catalogue. start() builds the view model, keeps its filtered catalogue collected and waits for
 * the catalogue to load. open() turns openSeries's callback into a suspending result and pairs it
 * with the first non-null series state, which is either SeriesDetails or an error message. The
 * tests then check episode playback, the failure path with resume from stored history and
 * positions, continue-watching after a film starts, and the details a film gains once it is
 * opened.
 */
package app.playback

import androidx.lifecycle.viewModelScope
import app.history.WatchHistory
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackHistoryEntry
import app.iptv.SeriesDetails
import app.testing.ProvisionedXtream
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Movies and series behind the activation gate: the provisioned Xtream profile (account demo/demo on the
 * provider stand-in, stubs/XtreamProvider.java on 127.0.0.1:8089) is stored and synced as the profile
 * sync does it, and the view model is built by its factory as MainActivityScreen builds it.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MoviesSeriesTest {
    /**
     * The default provision supplies the repository, the server base and the view-model factory
     * used below.
     */
    @get:Rule val xtream = ProvisionedXtream()
    private val repo = xtream.repo
    private val server = ProvisionedXtream.SERVER
    /**
     * Set by start(), which every test calls first.
     */
    private lateinit var vm: PlaybackViewModel

    /** The view model as MainActivityScreen builds it, once the active profile's catalogue is in memory. */
    private suspend fun start() {
        vm = xtream.viewModel()
        // The collector runs in the view model's own scope and keeps the filtered catalogue
        // subscribed until that scope ends.
        vm.viewModelScope.launch { vm.filteredCatalog.collect {} }
        // Waits up to 10 s for a non-empty catalogue, so the id lookups below find their entries.
        withTimeout(10_000) { vm.catalog.first { it.isNotEmpty } }
    }

    /**
     * Throws NoSuchElementException when no series has this id.
     */
    private fun series(id: String) = vm.catalog.value.series.first { it.id == id }

    /**
     * Each of the two waits has its own 10 s limit.
     */
    private suspend fun open(entry: MediaEntry): Pair<Boolean, Any?> {
        val result = CompletableDeferred<Boolean>()
        // Only the first completion counts, because CompletableDeferred ignores any later complete
        // call.
        vm.openSeries(entry) { result.complete(it) }
        val ok = withTimeout(10_000) { result.await() }
        // The series state is typed Any? because on failure it holds a message string instead of
        // details.
        return ok to withTimeout(10_000) { vm.seriesFlow.first { it != null } }
    }

    @Test
    fun openingASeriesShowsItsSeasonsAndEpisodesFromGetSeriesInfoAndAnEpisodePlaysItsStream() = runBlocking {
        start()
        val (ok, state) = open(series("series_2001"))
        assertTrue(ok)
        val details = state as SeriesDetails
        assertEquals(listOf(1, 2), details.seasons.map { it.number })
        assertEquals(listOf("L'arrivée", "La tempête", "Le registre"), details.seasons[0].episodes.map { it.title })
        assertEquals(listOf(1, 2), details.seasons[1].episodes.map { it.episodeNumber })
        assertEquals("Louise revient sur l'île après vingt ans d'absence.", details.seasons[0].episodes[0].summary)

        val episode = details.seasons[1].episodes[0]
        // Playing season 2's first episode sets the selected session straight away, so it is read
        // below without waiting.
        vm.playEpisode(details, episode)
        val session = vm.selectedItemFlow.value!!
        // The stream URL is built from the server base, the series path, the account's two
        // credentials, and the episode id with its extension.
        assertEquals("$server/series/demo/demo/30021.mp4", session.media.streamUrl)
        // The name joins the series title and a zero-padded season and episode code with an em
        // dash.
        assertEquals("FR - Les Gardiens du Phare (2022) \u2014 S02 E01", session.media.name)
        // The next episode is the following one in the same season.
        assertEquals("30022", session.nextEpisode?.id)
    }

    @Test
    fun aSeriesTheProviderDoesNotKnowReportsTheErrorAndResumeFallsBackToTheLastWatchedEpisode() = runBlocking {
        start()
        // The provider answers [] for an unknown id: the loading error is shown instead of details.
        val (ok, state) = open(series("series_2001").copy(id = "series_9999"))
        // Only the id was changed on a real series entry, so the unknown id alone causes the
        // failure.
        assertFalse(ok)
        assertEquals("Impossible de charger les saisons. V\u00e9rifiez la connexion.", state)

        // "Reprendre la lecture" plays the episode last watched, at the position kept for it. The view model
        // follows the store from before the writes, and the resume starts once they are stored (a store read that
        // meets a write can miss what was stored before it).
        vm.viewModelScope.launch { vm.watchHistory.collect {} }
        // Like the history collector above it, this keeps the positions flow following the store
        // before anything is written.
        vm.viewModelScope.launch { vm.playbackPositions.collect {} }
        // The history entry ties the series to episode 30012, and the position is saved under the
        // episode key at 600 000 ms of 2 640 000 ms.
        repo.addHistory(PlaybackHistoryEntry("series_2001", "episode_30012", ContentType.SERIES, "30012"))
        vm.savePlaybackPosition("episode_30012", 600_000L, 2_640_000L)
        withTimeout(10_000) { vm.watchHistory.first { it.isNotEmpty() } }
        // This map is captured before the resume and is the one the final check reads the start
        // position from.
        val positions = withTimeout(10_000) { vm.playbackPositions.first { it.isNotEmpty() } }
        val resumed = CompletableDeferred<Boolean>()
        vm.resumeSeries(series("series_2001")) { resumed.complete(it) }
        assertTrue(withTimeout(10_000) { resumed.await() })
        // The session is awaited, not read at once as after playEpisode, because the resume is
        // asynchronous.
        val session = withTimeout(10_000) { vm.selectedItemFlow.first { it != null } }!!
        assertEquals("episode_30012", session.media.id)
        // The resumed episode keeps its own .mkv extension, unlike the .mp4 of season 2's first
        // episode.
        assertEquals("$server/series/demo/demo/30012.mkv", session.media.streamUrl)
        // The player starts from the position kept under the session's id (MovieDetailScreen's player route).
        assertEquals(600_000L, positions[session.media.id])
    }

    /** A film that starts goes into the playback history, so that, once it has a position, it is to continue watching. */
    @Test
    fun aStartedFilmWithAPositionIsInContinueWatching() = runBlocking {
        start()
        val movie = vm.catalog.value.movies.first { it.id == "movie_1001" }
        // The stored history and positions, followed from before the writes: a store read that meets a write in
        // progress can keep the value from before it.
        val history = repo.history.stateIn(vm.viewModelScope)
        val positions = repo.positions.stateIn(vm.viewModelScope)
        val started = CompletableDeferred<Boolean>()
        // playItem reports through its callback whether playback started, and that start is what
        // adds the history entry.
        vm.playItem(movie) { started.complete(it) }
        assertTrue(withTimeout(10_000) { started.await() })
        // 1 800 000 of 6 720 000 ms is 30 minutes into a 112-minute film, the same length as the
        // 01:52:00 checked in the next test.
        vm.savePlaybackPosition(movie.id, 1_800_000L, 6_720_000L)
        withTimeout(10_000) { history.first { it.isNotEmpty() } }
        withTimeout(10_000) { positions.first { it.isNotEmpty() } }
        // Given the catalogue, the positions and the history, continueWatching must return this
        // film alone.
        assertEquals(listOf(movie.id), WatchHistory.continueWatching(vm.catalog.value, positions.value, history.value).map { it.media.id })
    }

    @Test
    fun aMovieOpenedForItsDetailsIsEnrichedFromGetVodInfo() = runBlocking {
        start()
        val movie = vm.catalog.value.movies.first { it.id == "movie_1001" }
        vm.playMovie(movie)
        // The check is on identity: the first selected value that is not the catalogue object
        // itself is the copy enriched from the details call.
        val shown = withTimeout(10_000) { vm.selectedMovieFlow.first { it != null && it !== movie } }!!
        assertEquals("Action, Thriller", shown.subtitle)
        assertEquals("01:52:00", shown.duration)
        assertEquals(2021, shown.releaseYear)
        // The backdrop's image path is resolved against the server base.
        assertEquals("$server/images/convoi-fond.png", shown.backdrop)

        // A series is not a movie: nothing is selected for it.
        vm.playMovie(series("series_2001"))
        // The earlier selection is still there, compared by equality with the enriched film.
        assertEquals(shown, vm.selectedMovieFlow.value)
    }
}
