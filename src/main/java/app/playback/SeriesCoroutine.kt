/*
 * Reloads the stored playlist profile, turns an Xtream series-info response into sorted seasons of
 * playable episodes, and hands a downloaded update file to the installer. loadSeriesDetails reads
 * selectedProfile, which restoreActiveProfile sets after a successful sync, and otherwise falls
 * back to currentProfile. Most fields in the series response fall back to the catalog entry's own
 * value when they are absent. installFromFile checks the file before publishing the Installing
 * state, and any failure ends in an UpdateError.
 */
package app.playback

import app.scheduler.JsonUtils
import app.iptv.MediaEntry as CatalogItem
import app.iptv.Episode
import app.iptv.ProfileType
import app.iptv.Season
import app.iptv.SeriesDetails
import app.playlist.PlaylistException
import app.playlist.XtreamRepository
import app.playlist.syncProfile
import app.update.Installing
import app.update.ReleaseInfo
import app.update.UpdateError
import app.update.UpdateManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.File
import java.io.IOException

// Restores the stored profile and reloads its catalog; any failure is ignored.
internal suspend fun XtreamRepository.restoreActiveProfile() {
    runCatching {
        // These returns leave only the runCatching block, so loadCatalog is skipped when no stored
        // id or matching profile exists.
        val profileId = activeProfileId.first() ?: return@runCatching
        val profile = profiles.first().firstOrNull { it.id == profileId } ?: return@runCatching
        if (syncProfile(profileId).isSuccess) {
            // A failed sync leaves selectedProfile unchanged, and a non-Xtream profile clears it
            // to null.
            selectedProfile = if (profile.type != ProfileType.XTREAM) null else profile
        }
        // Runs whether or not the sync succeeded.
        loadCatalog(profileId)
    }
}

internal suspend fun XtreamRepository.loadSeriesDetails(series: CatalogItem): SeriesDetails {
    // A cached profile is used as is; a freshly loaded one must be an Xtream profile.
    val source = selectedProfile
        ?: currentProfile()?.takeIf { it.type == ProfileType.XTREAM }
        ?: throw PlaylistException("Reconnectez le profil Xtream pour ouvrir cette s\u00e9rie.")

    // A missing or unparsable server address stops here, before any request is made.
    val serverUrl = source.serverUrl?.toHttpUrlOrNull()
        ?: throw PlaylistException("L\u2019adresse du serveur Xtream n\u2019est plus valide.")

    // Only an IOException is turned into a PlaylistException, and other exceptions from the
    // request propagate unchanged.
    val payload: JsonObject = try {
        // The catalog id carries a "series_" prefix that the API does not take, so "series_42" is
        // sent as "42".
        client.getSeriesInfo(
            buildApiUrl(serverUrl),
            source.username.orEmpty(),
            source.password.orEmpty(),
            series.id.removePrefix("series_")
        )
    } catch (exception: IOException) {
        throw PlaylistException("Impossible de charger les saisons. V\u00e9rifiez la connexion.")
    }

    val info = payload["info"]?.let { JsonUtils.jsonObjectOrNull(it) }
    // The backdrop is taken from the info object first, then from the top level, then from the
    // catalog entry.
    val backdrop = JsonUtils.stringOrNull(info?.get("backdrop_path"))
        ?: JsonUtils.stringOrNull(payload["backdrop_path"])
        ?: series.backdrop
    val cover = JsonUtils.stringField(info, "cover")
        ?: JsonUtils.stringField(info, "movie_image")
        ?: series.image
    val plot = JsonUtils.stringField(info, "plot")
        ?: series.description

    // "episodes" maps season numbers to arrays of episode objects.
    val seasons = payload["episodes"]?.let { JsonUtils.jsonObjectOrNull(it) }?.mapNotNull { (key, value) ->
        val seasonNumber = key.toIntOrNull() ?: return@mapNotNull null
        // A season value that is not an array yields no episodes, so that season is dropped at the
        // takeIf below.
        val entries = runCatching { value.jsonArray }.getOrNull() ?: emptyList()
        val episodes = entries.mapIndexedNotNull { index, element ->
            val item = JsonUtils.jsonObjectOrNull(element) ?: return@mapIndexedNotNull null
            val id = JsonUtils.stringField(item, "id")
                ?: JsonUtils.stringField(item, "stream_id")
                ?: return@mapIndexedNotNull null
            val extension = JsonUtils.stringField(item, "container_extension") ?: "mp4"
            val episodeInfo = item["info"]?.let { JsonUtils.jsonObjectOrNull(it) }
            // The episode number is read as an int, then as a numeric string, then taken from the
            // entry's position, so a third entry whose "episode_num" is "x" becomes 3.
            val episodeNumber = item["episode_num"]?.let { numberElement ->
                runCatching {
                    numberElement.jsonPrimitive.intOrNull
                        ?: numberElement.jsonPrimitive.contentOrNull?.toIntOrNull()
                }.getOrNull()
            } ?: (index + 1)
            val title = JsonUtils.stringField(item, "title") ?: "\u00c9pisode $episodeNumber"
            val episodePlot = JsonUtils.stringField(episodeInfo, "plot")
                ?: JsonUtils.stringField(episodeInfo, "description")
            val image = JsonUtils.stringField(episodeInfo, "movie_image")
                ?: JsonUtils.stringField(episodeInfo, "cover_big")
                ?: cover
            // The final path part joins the id and the extension, such as "1234.mkv", with "mp4"
            // used when no extension is given.
            val streamUrl = XtreamRepository.buildUrl(
                serverUrl,
                "series",
                source.username.orEmpty(),
                source.password.orEmpty(),
                "$id.$extension"
            )
            val duration = JsonUtils.stringField(episodeInfo, "duration")
            Episode(id, seasonNumber, episodeNumber, title, episodePlot, image, streamUrl, duration)
        }.sortedBy { it.episodeNumber }
        // Seasons whose episodes were all skipped are left out.
        Season(seasonNumber, episodes).takeIf { episodes.isNotEmpty() }
    }?.sortedBy { it.number } ?: emptyList()

    // Throws when no season has a readable episode, including when "episodes" is absent or not an
    // object.
    if (seasons.isEmpty()) {
        throw PlaylistException("Aucun \u00e9pisode lisible n\u2019a \u00e9t\u00e9 trouv\u00e9 pour cette s\u00e9rie.")
    }
    return SeriesDetails(
        series.id,
        JsonUtils.stringField(info, "name") ?: series.name,
        plot,
        cover,
        backdrop,
        extractYear(JsonUtils.stringField(info, "releaseDate") ?: JsonUtils.stringField(info, "release_date"))
            ?: series.releaseYear,
        JsonUtils.doubleOrNull(info?.get("rating")) ?: series.rating,
        seasons
    )
}

internal suspend fun UpdateManager.installFromFile(release: ReleaseInfo, filePath: String) {
    try {
        val file = File(filePath)
        // Verification runs on the IO dispatcher, and Installing is published only after it
        // returns without throwing.
        withContext(Dispatchers.IO) { verifyApk(file, release) }
        _state.value = Installing(release)
        launchInstaller(file)
    } catch (exception: Exception) {
        // Any failure clears all of these preferences before the error state is published.
        prefs.edit().clear().apply()
        _state.value = UpdateError(release, exception.message ?: "L'installation n'a pas pu reprendre.")
    }
}
