/*
 * Checks the JSON wire form of synced profile data with a Json that skips unknown keys. A history
 * entry must carry its ids and its type, and its other fields are filled on read. Synced settings
 * write only the values that differ from the defaults, and an empty object reads back as the
 * defaults. A provider profile must carry its creation time. Each case encodes a value, decodes it
 * and compares the two with equals, so the data classes' equality is what decides each check.
 */
package app.iptv

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class ProfileSyncStateWireTest {
    /**
     * ignoreUnknownKeys lets decoding skip fields the classes do not declare, but a missing
     * required field still throws, which the assertThrows checks below rely on.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun historyEntriesNeedTheirIdsAndTypeAndFillTheRest() {
        // Taken before decoding so that an updatedAt filled at read time can be bounded from
        // below, since the entry's wire form has no updatedAt.
        val before = System.currentTimeMillis()
        val state = json.decodeFromString<ProfileSyncState>(
            """{"favorite_ids":["live_1"],"playback_history":[{"contentId":"series_4","playableId":"episode_9","type":"SERIES","episodeId":"9"}]}""",
        )
        val entry = state.playbackHistory.single()
        assertEquals(listOf("series_4", "episode_9", "9"), listOf(entry.contentId, entry.playableId, entry.episodeId))
        assertEquals(ContentType.SERIES, entry.type)
        assertNull(entry.durationMs)
        assertTrue(entry.updatedAt >= before)
        // Every optional field is set to a value that is not its default, so the round trip shows
        // the fields survive encoding instead of being refilled on read.
        val kept = PlaybackHistoryEntry("movie_1", "movie_1", ContentType.MOVIE, durationMs = 60_000, updatedAt = 42)
        assertEquals(kept, json.decodeFromString<PlaybackHistoryEntry>(json.encodeToString(kept)))
        // Both ids are present but type is not, and without it the entry cannot be built.
        assertThrows(MissingFieldException::class.java) {
            json.decodeFromString<PlaybackHistoryEntry>("""{"contentId":"a","playableId":"a"}""")
        }
    }

    @Test
    fun syncedSettingsWriteOnlyChangedValuesAndReadMissingOnesAsDefaults() {
        val changed = SyncedAppSettings(autoPlayNext = false, liveQuality = "HD", hiddenLiveCategories = setOf("Sport"))
        val wire = json.encodeToString(SyncedAppSettingsSerializer, changed)
        assertEquals("""{"autoPlayNext":false,"liveQuality":"HD","hiddenLiveCategories":["Sport"]}""", wire)
        assertEquals(changed, json.decodeFromString(SyncedAppSettingsSerializer, wire))
        // An empty object must equal the no-argument instance, so every settings field has a
        // default on read.
        assertEquals(SyncedAppSettings(), json.decodeFromString(SyncedAppSettingsSerializer, "{}"))
    }

    @Test
    fun providerProfileNeedsItsCreationTime() {
        val profile = IptvProfile("p", "PHNX", ProfileType.M3U, m3uUrl = "http://127.0.0.1/list.m3u", createdAt = 7)
        val wire = json.encodeToString(IptvProfileSerializer, profile)
        assertEquals("""{"id":"p","name":"PHNX","type":"M3U","m3uUrl":"http://127.0.0.1/list.m3u","createdAt":7}""", wire)
        assertEquals(profile, json.decodeFromString(IptvProfileSerializer, wire))
        assertThrows(MissingFieldException::class.java) {
            // This is the valid profile without createdAt and with another type, and decoding
            // fails rather than filling in a time.
            json.decodeFromString(IptvProfileSerializer, """{"id":"p","name":"PHNX","type":"XTREAM"}""")
        }
    }
}
