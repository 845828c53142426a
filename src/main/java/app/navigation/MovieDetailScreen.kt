/*
 * Renders one of two navigation destinations, the movie details page or the player, from state
 * holders whose values invoke casts to the types its branch expects. It then passes those values,
 * with view-model method references, to the screen composable. The same holder carries different
 * types per destination: episodeState is a Boolean in the details branch but a PlaybackSession in
 * the player branch.
 */
package app.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import app.banner.RemoteBannerManager
import app.details.MovieDetailsContent
import app.iptv.AppSettingsState
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import app.player.PlayerScreen
import app.playback.PlaybackViewModel
import app.titles.findSameMovies
import app.catalog.screen.ActionRunner
import g7.u_2
import y0.l2_2

// kind 0 renders the movie details destination, kind 1 the player destination.
class MovieDetailScreen private constructor(
    private val kind: Int,
    private val viewModel: PlaybackViewModel,
    private val navController: u_2,
    private val movieState: l2_2,
    private val episodeState: l2_2,
    private val userState: l2_2,
    private val settingsState: l2_2,
    private val positionsState: l2_2,
    // Banner manager for the player destination, user name state for the details destination.
    private val session: Any,
) {

    /**
     * Player destination: session must be a RemoteBannerManager, which the player branch casts and
     * binds to. It comes third here, unlike in the other constructor.
     */
    constructor(
        viewModel: PlaybackViewModel,
        navController: u_2,
        session: RemoteBannerManager,
        movieState: l2_2,
        episodeState: l2_2,
        userState: l2_2,
        settingsState: l2_2,
        positionsState: l2_2,
    ) : this(1, viewModel, navController, movieState, episodeState, userState, settingsState, positionsState, session)

    /**
     * Details destination: every argument has the same type, so only position tells them apart.
     * Session, fifth, is read as the user name, and a swapped argument still compiles.
     */
    constructor(
        viewModel: PlaybackViewModel,
        navController: u_2,
        movieState: l2_2,
        episodeState: l2_2,
        session: l2_2,
        userState: l2_2,
        settingsState: l2_2,
        positionsState: l2_2,
    ) : this(0, viewModel, navController, movieState, episodeState, userState, settingsState, positionsState, session)

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        when (kind) {
            0 -> {
                val movie = movieState.value as MediaEntry?
                val isFav = episodeState.value as Boolean
                val userName = (session as l2_2).value as String?
                val movies = (movieState.value as MediaEntry?)?.let {
                    findSameMovies(it, (userState.value as Catalog).movies)
                } ?: emptyList()
                val playAlt = viewModel::playMovie
                // Saved positions reach the details view only while the setting is on; turning it
                // off passes an empty map, not the stored one.
                val positions = if ((settingsState.value as AppSettingsState).rememberPlaybackPositions)
                    positionsState.value as Map<String, Long> else emptyMap()
                val onPlay: (MediaEntry) -> Unit = viewModel::toggleFavorite
                // remember keeps one handler per viewModel and navController pair across
                // recompositions instead of building a new one each time.
                val onFavorite = remember(viewModel, navController) { ItemClickHandler(viewModel, navController, 12) }

                MovieDetailsContent(
                    movie,
                    onFavorite,
                    onPlay,
                    remember(navController) { NavigationAction(navController, 10) },
                    movies,
                    playAlt,
                    positions,
                    isFav,
                    userName,
                )
            }
            else -> {
                val current = episodeState.value as PlaybackSession?
                val onBookmark = if (current?.media?.type == ContentType.MOVIE) {
                    val s = episodeState.value as PlaybackSession
                    if (findSameMovies(s.media, (userState.value as Catalog).movies).size > 1) {
                        remember(viewModel, navController) { ResetAndNavigate(viewModel, navController, 0) }
                    } else null
                } else null
                val activationHint = viewModel::playNextEpisode
                val skipIntro = viewModel::playEpisodeFromCurrentSeries
                val allEntries = (userState.value as Catalog).live
                val onClose = viewModel::playChannel
                val onActivate = viewModel::playAdjacentLiveChannel
                val onTrack = viewModel::recoverLowerLiveChannel
                val onStateChange: (MediaEntry) -> Unit = viewModel::toggleFavorite
                val playbackState = settingsState.value as AppSettingsState
                val currentMedia = (episodeState.value as PlaybackSession?)?.media?.id
                // Looks up the position stored for the current media id; with no session or no
                // stored entry, playback starts at 0. Unlike the details branch, this does not
                // consult rememberPlaybackPositions.
                val savedPosition = currentMedia?.let {
                    (positionsState.value as Map<String, Long>)[it]
                } ?: 0L
                val onSave = viewModel::savePlaybackPosition
                // These casts succeed only for instances from the player constructor, the only one
                // that puts a RemoteBannerManager in session.
                val onProgress = (session as RemoteBannerManager)::updatePlayback
                val onForward = viewModel::recordWatch
                val onRewind = (session as RemoteBannerManager)::endPlayback
                val onSkip = remember(viewModel, navController, movieState) {
                    ActionRunner(viewModel, navController, movieState, 12)
                }
                val onBookmarkPause = remember(viewModel, navController) { ResetAndNavigate(viewModel, navController, 1) }

                PlayerScreen(
                    current,
                    onSkip,
                    onBookmarkPause,
                    activationHint,
                    skipIntro,
                    allEntries,
                    onClose,
                    onActivate,
                    onTrack,
                    onStateChange,
                    playbackState,
                    savedPosition,
                    onSave,
                    onProgress,
                    onForward,
                    onRewind,
                    onBookmark,
                )
            }
        }
    }
}
