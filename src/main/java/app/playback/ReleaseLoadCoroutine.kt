package app.playback

import app.iptv.MediaEntry
import app.iptv.SeriesDetails
import kotlinx.coroutines.CoroutineScope
import java.util.LinkedHashMap
import java.util.LinkedHashSet

// Parmi les identifiants demandés, garde les séries dont tous les épisodes figurent déjà dans leurs
// dépendances connues, puis publie cet ensemble. Une série sans épisode ou introuvable est ignorée.
internal fun ReleaseLoadCoroutine(
    releases: List<MediaEntry>,
    idSet: Set<String>,
    dependencies: LinkedHashMap<String, Set<String>>,
    owner: PlaybackViewModel
): suspend CoroutineScope.() -> Unit = {
    val seasonSeriesByName = releases.associateBy { it.id }
    val loadedSeries = LinkedHashSet<String>()
    for (seriesId in idSet) {
        // Ids with no matching release are skipped.
        val entry = seasonSeriesByName[seriesId] ?: continue
        // A failed load counts like a missing series, and that id is just left out.
        val seriesInfo: SeriesDetails = try {
            owner.repository.fetchDetails(entry)
        } catch (_: Throwable) {
            null
        } ?: continue
        val seasonsNullSafe = seriesInfo.seasons.asSequence()
            .map { it.episodes }
            .flatMap { episodes -> episodes.map { it.id } }
            .filter { it.isNotBlank() }
            .toSet()
        val dependenciesSeriesId = dependencies[seriesId] ?: emptySet()
        // A series with no usable episode ids is never marked as loaded, because "all" on an empty
        // set would be true.
        if (seasonsNullSafe.isEmpty()) {
            continue
        }
        // Every episode id must be among the series' known dependencies.
        val value = seasonsNullSafe.all { dependenciesSeriesId.contains(it) }
        if (value) {
            loadedSeries.add(seriesId)
        }
    }
    owner._loadedSeries.value = loadedSeries
}
