/*
 * Downloads an XMLTV guide for one profile and keeps only programmes for live channels that carry
 * an EPG id. It keeps programmes from the archive depth before now up to seven days ahead. On
 * Xtream profiles it adds timeshift URLs to finished programmes still inside their channel's
 * archive. It then replaces the profile's cached guide and publishes programmes, enriched channels
 * and replays through the repository's state holders. refresh returns the number of parsed
 * programmes, or 0 when no guide URL, no EPG channel or no body is available.
 */
package app.playlist

import app.iptv.Catalog
import app.iptv.IptvProfile
import app.iptv.ProfileType
import epg.XmltvParser
import kotlinx.coroutines.sync.withLock
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import java.io.IOException
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

internal class EpgRefresher(
    private val repository: XtreamRepository,
    private val provider: IptvProfile,
    private val guide: Catalog,
) {
internal suspend fun refresh(): Int {
        // An explicit epgUrl wins. Xtream profiles fall back to serverUrl plus xmltv.php, with the
        // credentials sent as query parameters. Any other profile without an epgUrl, or any
        // unparsable URL, ends the refresh with 0.
        val server = provider.epgUrl?.toHttpUrlOrNull()
            ?: (if (provider.type == ProfileType.XTREAM) {
                provider.serverUrl?.toHttpUrlOrNull()?.let { base ->
                    base.newBuilder().apply {
                        addPathSegment("xmltv.php")
                        addQueryParameter("username", provider.username.orEmpty())
                        addQueryParameter("password", provider.password.orEmpty())
                    }.build()
                }
            } else null)
            ?: return 0
        // Channels without an EPG id cannot be matched to XMLTV entries. When none remain, the
        // download is skipped entirely.
        val epgChannels = guide.live.filter { !it.epgChannelId.isNullOrBlank() }
        if (epgChannels.isEmpty()) return 0
        val httpResponse = try {
            repository.client.fetchEpg(server.toString())
        } catch (error: IOException) {
            // Any I/O failure becomes a PlaylistException with a user-facing message, and the
            // original exception is not attached.
            throw PlaylistException("Le guide TV est momentanément inaccessible.")
        }
        if (!httpResponse.isSuccessful) {
            // The body is never read on this path, so the response is closed before throwing.
            httpResponse.close()
            throw PlaylistException(
                "Le guide TV a refusé la connexion " +
                    "(${httpResponse.code})."
            )
        }
        val now = System.currentTimeMillis()
        // The past window is the largest archive length among EPG channels, clamped to 1..30 days,
        // so 0 becomes 1 and 45 becomes 30. The 7-day fallback cannot apply here, because the list
        // is known to be non-empty.
        val catchupDay = epgChannels.maxOfOrNull { it.archiveDurationDays }?.coerceIn(1, 30) ?: 7
        val responseBody = httpResponse.body ?: return 0
        val programs = responseBody.use { body ->
            XmltvParser.parseProgrammes(
                source = body.byteStream(),
                channels = epgChannels.mapNotNull { it.epgChannelId }.toSet(),
                windowStart = now - catchupDay * 24 * 60 * 60_000L,
                windowEnd = now + 7 * 24 * 60 * 60_000L,
            )
        }
        // Xtream catch-up URLs for finished programmes still inside the channel's archive window
        val base = if (provider.type == ProfileType.XTREAM) provider.serverUrl?.toHttpUrlOrNull() else null
        // Non-Xtream profiles keep the parsed programmes unchanged.
        val parsed = if (base == null) programs else {
            val epgChannelsById = epgChannels.associateBy { it.epgChannelId }
            programs.map { program ->
                val channel = epgChannelsById[program.channelId]
                val providerStream = channel?.providerStreamId
                val catchupStart = program.catchupStart
                if (channel != null && providerStream != null && catchupStart != null) {
                    // This is the channel's own archive in milliseconds, and negative day counts
                    // act as 0, which disables catch-up. For example, 2 days gives 172,800,000 ms.
                    val withinCatchupWindow = channel.archiveDurationDays.coerceAtLeast(0) * 24L * 60L * 60_000L
                    val complete = program.endMs <= now
                    // The age is measured from the programme's start, so with a 2-day archive a
                    // programme that began 47 hours ago qualifies, but one that began 49 hours ago
                    // does not.
                    val inCatchupWindow = withinCatchupWindow > 0L && now - program.startMs <= withinCatchupWindow
                    if (complete && inCatchupWindow) {
                        program.copy(
                            catchupUrl = base.newBuilder().apply {
                                addPathSegment("timeshift")
                                addPathSegment(provider.username.orEmpty())
                                addPathSegment(provider.password.orEmpty())
                                // The duration is in whole minutes, rounded down and never below
                                // 1. For example, 90.5 minutes gives 90 and a 20-second programme
                                // gives 1.
                                addPathSegment(((program.endMs - program.startMs) / 60_000L).coerceAtLeast(1L).toString())
                                addPathSegment(catchupStart)
                                // The resulting path is
                                // server/timeshift/username/password/minutes/start/stream.ts.
                                addPathSegment("$providerStream.ts")
                            }.build().toString(),
                        )
                    } else {
                        program
                    }
                } else {
                    program
                }
            }
        }
        val providerId = provider.id
        // The profile's guide is replaced wholesale and then re-read at now, so the published list
        // is whatever the cache returns rather than the parsed list itself.
        repository.cache.replaceEpg(providerId, parsed)
        val cachedPrograms = repository.cache.loadEntries(providerId, now)
        repository._programmes.value = cachedPrograms

        val enrichedLive = XtreamRepository.attachProgrammes(guide.live, cachedPrograms, now)
        val channelsByEpgId = enrichedLive.associateBy { it.epgChannelId }
        // Replay subtitles use French day and month names in the device's time zone.
        val replayFormatter = DateTimeFormatter.ofPattern("EEE d MMM · HH:mm", Locale.FRENCH)
            .withZone(ZoneId.systemDefault())
        // Replays come from the parsed list, not the cached one, and only programmes with a
        // catch-up URL and a matching live channel are used. They are sorted by subtitle text and
        // capped at 2000.
        val enrichedEpg = guide.copy(
            live = enrichedLive,
            replays = parsed.asSequence()
                .filter { it.catchupUrl != null }
                .mapNotNull { program ->
                    channelsByEpgId[program.channelId]?.let { channel ->
                        XtreamContentMapper.toReplay(channel, program, replayFormatter)
                    }
                }
                .sortedBy { it.subtitle }
                .take(2000)
                .toList(),
        )
        repository._catalog.value = enrichedEpg
        // The replay cache write is serialized with the index build (`indexMutex`). The in-memory
        // state is published before this write.
        repository.indexMutex.withLock { repository.cache.replaceEntries(providerId, enrichedEpg.replays) }
        // The count includes programmes that received no catch-up URL.
        return parsed.size
    }
}
