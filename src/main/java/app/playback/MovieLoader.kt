/*
 * Turns a media entry into a playable one on the IO dispatcher through the view model's
 * repository. loadDetails enriches movies, checks canPlay, then hands the prepared entry to
 * loadMovie. Replays are swapped for the closest replay entry around their start time, while other
 * entries get stream URLs and headers copied from the resolved link. Any failure other than
 * cancellation yields null.
 */
package app.playback

import app.iptv.ContentType
import app.iptv.MediaEntry
import app.playlist.XtreamRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MovieLoader(
    private val viewModel: PlaybackViewModel,
    private val movie: MediaEntry,
) {
    private val repository
        get() = viewModel.repository

    private suspend fun loadMovie(movie: MediaEntry = this.movie): MediaEntry? {
        // The cast throws for any other repository type, and the catch-all in loadDetails turns
        // that into null.
        val contentRepository = repository as XtreamRepository
        return withContext(Dispatchers.IO) {
            val referenceEpoch = movie.replayStartEpochSeconds
            val closestEntry =
                if (movie.type == ContentType.REPLAY && referenceEpoch != null) {
                    contentRepository.findClosestReplayEntry(
                        entry = movie,
                        referenceEpochSeconds = referenceEpoch,
                    )
                } else {
                    null
                }
            when {
                closestEntry != null ->
                    contentRepository.resolvePlaybackUrl(
                        closestEntry.copy(
                            type = movie.type,
                            epgChannelId = closestEntry.epgChannelId ?: movie.epgChannelId,
                        ),
                    )
                // A replay with no start time, or with no nearby entry, yields null instead of
                // taking the generic path below.
                movie.type == ContentType.REPLAY ->
                    null
                else -> {
                    val link =
                        if (XtreamRef.parse(movie.streamUrl) != null) {
                            contentRepository.resolvePlaybackMedia(movie)
                        } else {
                            contentRepository.resolvePlaybackUrl(movie)
                        } ?: return@withContext null
                    movie.copy(
                        streamUrl = link.streamUrl,
                        externalHttpReference = true,
                        originalUrl = link.originalUrl,
                        resolvedUrl = link.resolvedUrl,
                        streamCandidateUrls = link.streamCandidateUrls,
                        streamHeaders = link.headers,
                    )
                }
            }
        }
    }

    private suspend fun loadDetails(): MediaEntry? {
        return try {
            // Un échec de l'enrichissement garde l'entrée d'origine.
            val prepared =
                if (movie.type == ContentType.MOVIE) {
                    // runCatching catches every Throwable, cancellation included, and falls back
                    // to the unenriched movie.
                    runCatching {
                        val contentRepository = repository as XtreamRepository
                        withContext(Dispatchers.IO) {
                            contentRepository.enrichOne(movie)
                        }
                    }.getOrDefault(movie)
                } else {
                    movie
                }
            if (!viewModel.canPlay(prepared)) {
                return null
            }
            loadMovie(prepared)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
