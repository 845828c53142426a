/*
 * Builds a refreshed Catalog from an Xtream-style provider and returns it with the account expiry
 * in milliseconds. The account check runs first and must succeed. The six list and category
 * requests then run in parallel, throttled by one shared Semaphore. Each media kind is rebuilt
 * from its fresh list, or keeps the previous catalog's entries when its request fails or returns
 * nothing while old entries exist. Category names come from the fresh category maps, falling back
 * to the previous entry with the same id.
 */
package app.playlist

import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.IptvProfile
import app.iptv.MediaEntry
import app.scheduler.JsonUtils
import ea.PerformanceProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.IOException

/**
 * The catalog passed in is the previous state: it supplies fallback lists, fallback categories and
 * the replays, which are copied through unchanged.
 */
internal class CatalogLoader(
    private val client: XtreamRepository,
    private val catalog: Catalog,
    private val request: IptvProfile
) {
    /**
     * Throws PlaylistException for an unparseable server URL, an unreachable server, an inactive
     * account, or a total catalog failure when no previous data exists.
     */
    suspend fun load(scope: CoroutineScope): Pair<Catalog, Long?> {
        val baseUrl = request.serverUrl?.let { rawUrl ->
            rawUrl.toHttpUrlOrNull()
        } ?: throw PlaylistException("L’URL du serveur n’est pas valide.")
        // Missing credentials become empty strings, so requests are still sent rather than failing
        // locally.
        val username = request.username.orEmpty()
        val password = request.password.orEmpty()
        val installedCatalog = client.buildApiUrl(baseUrl)
        // Only IOException is turned into a user message; any other exception from the account
        // call propagates as is.
        val accountInfo = try {
            client.api.getAccountInfo(installedCatalog, username, password)
        } catch (_: IOException) {
            throw PlaylistException("Serveur inaccessible. Vérifiez votre connexion et l’adresse fournie.")
        }
        if (!client.isUserActive(accountInfo)) {
            throw PlaylistException("Connexion refusée. Vérifiez vos accès ou l’état de votre abonnement.")
        }
        // The exp_date value is read as seconds and scaled to milliseconds, so 1700000000 becomes
        // 1700000000000. A missing, non-object or non-numeric value yields null.
        val expiresAtMillis = accountInfo["user_info"]
            ?.let(JsonUtils::jsonObjectOrNull)
            ?.get("exp_date")
            ?.let { element ->
                runCatching { element.jsonPrimitive.longOrNull }
                    .getOrNull()
                    ?.times(1_000L)
            }

        // Number of source requests allowed to run at the same time
        val sourceLimit = when (client.performanceProfile) {
            PerformanceProfile.SAFE -> 2
            PerformanceProfile.BALANCED -> 4
            PerformanceProfile.POWERFUL -> 6
        }
        // Each request holds a permit from this one Semaphore, so with SAFE at most two of the six
        // calls are in flight. runCatching sits inside the permit, so a failed call becomes a
        // failed Result and does not throw out of its async block.
        val sourcePermits = Semaphore(sourceLimit)
        val liveDeferred = scope.async {
            sourcePermits.withPermit { runCatching { client.api.getLiveStreams(installedCatalog, username, password) } }
        }
        val liveCategoriesDeferred = scope.async {
            sourcePermits.withPermit { runCatching { client.api.getLiveCategories(installedCatalog, username, password) } }
        }
        val movieDeferred = scope.async {
            sourcePermits.withPermit { runCatching { client.api.getVodStreams(installedCatalog, username, password) } }
        }
        val movieCategoriesDeferred = scope.async {
            sourcePermits.withPermit { runCatching { client.api.getVodCategories(installedCatalog, username, password) } }
        }
        val seriesDeferred = scope.async {
            sourcePermits.withPermit { runCatching { client.api.getSeries(installedCatalog, username, password) } }
        }
        val seriesCategoriesDeferred = scope.async {
            sourcePermits.withPermit { runCatching { client.api.getSeriesCategories(installedCatalog, username, password) } }
        }
        // A failed category request gives an empty map, so every entry of that kind falls back to
        // its previous category or null.
        val liveCategories = liveCategoriesDeferred.await().getOrNull().orEmpty().associate { it.categoryId to it.categoryName }
        val movieCategories = movieCategoriesDeferred.await().getOrNull().orEmpty().associate { it.categoryId to it.categoryName }
        val seriesCategories = seriesCategoriesDeferred.await().getOrNull().orEmpty().associate { it.categoryId to it.categoryName }
        val liveResult = liveDeferred.await()
        val movieResult = movieDeferred.await()
        val seriesResult = seriesDeferred.await()
        // A partial failure is tolerated: this throws only when all three lists failed and there
        // is no earlier catalog to fall back on.
        if (liveResult.isFailure && movieResult.isFailure && seriesResult.isFailure && catalog.isEmpty) {
            throw PlaylistException("Le fournisseur répond, mais son catalogue est momentanément indisponible.")
        }

        val liveStreams = liveResult.getOrNull().orEmpty()
        val movieStreams = movieResult.getOrNull().orEmpty()
        val seriesItems = seriesResult.getOrNull().orEmpty()
        // Lookup tables for the category fallback. Keys use the same prefixed ids built below,
        // such as live_42.
        val previousLiveById = catalog.live.associateBy { it.id }
        val previousMoviesById = catalog.movies.associateBy { it.id }
        val previousSeriesById = catalog.series.associateBy { it.id }
        // The old list is kept on failure, and also when the provider returns an empty list while
        // entries already exist. An empty response over an empty catalog yields an empty list.
        val updatedLive = if (liveResult.isFailure || (liveStreams.isEmpty() && catalog.live.isNotEmpty())) {
            catalog.live
        } else {
            // Only live entries are deduplicated: distinctBy keeps the first stream for each id.
            liveStreams.map { stream ->
                val previous = previousLiveById["live_${stream.id}"]
                MediaEntry(
                    id = "live_${stream.id}",
                    name = stream.name,
                    image = stream.icon,
                    category = liveCategories[stream.categoryId] ?: previous?.category,
                    streamUrl = XtreamRepository.buildUrl(baseUrl, "live", username, password, "${stream.id}.m3u8"),
                    type = ContentType.LIVE,
                    providerStreamId = stream.id.toString(),
                    epgChannelId = stream.epgChannelId?.trim(),
                    archiveDurationDays = (stream.archiveDuration ?: 0).coerceAtLeast(0)
                )
            }.distinctBy { it.id }
        }
        // Same keep-or-replace rule as live. The file extension defaults to mp4 when the provider
        // gives none.
        val updatedMovies = if (movieResult.isFailure || (movieStreams.isEmpty() && catalog.movies.isNotEmpty())) {
            catalog.movies
        } else {
            movieStreams.map { movie ->
                val previous = previousMoviesById["movie_${movie.id}"]
                val summary = movie.plot
                MediaEntry(
                    id = "movie_${movie.id}",
                    name = movie.name,
                    image = movie.icon,
                    category = movieCategories[movie.categoryId] ?: previous?.category,
                    streamUrl = XtreamRepository.buildUrl(baseUrl, "movie", username, password, "${movie.id}.${movie.extension ?: "mp4"}"),
                    type = ContentType.MOVIE,
                    releaseYear = client.extractYear(movie.releaseDate) ?: client.extractYear(movie.name),
                    rating = JsonUtils.doubleOrNull(movie.rating),
                    duration = movie.duration?.let { element ->
                        runCatching { element.jsonPrimitive.contentOrNull }.getOrNull()
                    }?.trim()?.takeIf(String::isNotBlank)?.let { value ->
                        if (':' in value) value else {
                            // Values containing a colon pass through unchanged. Plain numbers are
                            // treated as seconds: 5400 gives 90 minutes and 1 hour, so "1 h 30
                            // min". 1800 gives "30 min", and anything under 60 gives "0 min".
                            // Non-numeric text is kept as is.
                            value.toLongOrNull()?.let { seconds ->
                                val totalMinutes = seconds / 60
                                val hours = totalMinutes / 60
                                if (hours > 0) "$hours h ${totalMinutes % 60} min" else "$totalMinutes min"
                            } ?: value
                        }
                    },
                    description = summary,
                    providerStreamId = movie.id.toString()
                )
            }
        }
        // Series entries get no streamUrl, unlike live and movie entries.
        val updatedSeries = if (seriesResult.isFailure || (seriesItems.isEmpty() && catalog.series.isNotEmpty())) {
            catalog.series
        } else {
            seriesItems.map { series ->
                val previous = previousSeriesById["series_${series.id}"]
                val summary = series.plot
                MediaEntry(
                    id = "series_${series.id}",
                    name = series.name,
                    image = series.cover,
                    category = seriesCategories[series.categoryId] ?: previous?.category,
                    type = ContentType.SERIES,
                    backdrop = JsonUtils.stringOrNull(series.backdropPath),
                    releaseYear = client.extractYear(series.releaseDate) ?: client.extractYear(series.name),
                    rating = JsonUtils.doubleOrNull(series.rating),
                    description = summary,
                    providerStreamId = series.id.toString()
                )
            }
        }
        // Replays are not fetched here and are carried over from the previous catalog.
        return Pair(
            Catalog(live = updatedLive, movies = updatedMovies, series = updatedSeries, replays = catalog.replays),
            expiresAtMillis
        )
    }
}
