/*
 * Checks the JSON wire form of the device heartbeat exchange with kotlinx.serialization. The
 * request encodes its fields under snake_case names and leaves out command acknowledgements and
 * playback while they hold their defaults. It refuses to decode without the session token. The
 * reply decodes commands that carry only the optional fields each command type uses, skips unknown
 * keys, and decodes an empty object to an all-default response.
 */
package api

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class DeviceHeartbeatWireTest {
    /**
     * ignoreUnknownKeys is what lets the force_update command's extra key decode; without it that
     * reply would throw.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun requestGoesOutUnderTheServerNamesAndLeavesOutEmptyDefaults() {
        // Optional telemetry fields left unset, such as category and duration, must be absent from
        // the expected output, because encodeDefaults is off.
        val telemetry = PlaybackTelemetryDto("s1", "movie", "movie_7", "Film", positionMs = 5_000, playing = true)
        val sent = json.encodeToString(DeviceHeartbeatRequest("dev", "tok", "1.8.0a", listOf(4L, 9L), telemetry))
        assertEquals(
            """{"device_id":"dev","session_token":"tok","app_version":"1.8.0a","ack_command_ids":[4,9],""" +
                """"playback":{"session_id":"s1","content_type":"movie","content_id":"movie_7","title":"Film","position_ms":5000,"playing":true}}""",
            sent,
        )
        // A request with no acknowledgements and no playback must encode without those keys and
        // decode back equal, so both defaults are restored on the way in.
        val bare = json.parseToJsonElement(json.encodeToString(DeviceHeartbeatRequest("dev", "tok", "1.8.0a"))).jsonObject
        assertFalse("ack_command_ids" in bare || "playback" in bare)
        assertEquals(DeviceHeartbeatRequest("dev", "tok", "1.8.0a"), json.decodeFromString<DeviceHeartbeatRequest>(bare.toString()))
        // This JSON has device_id and app_version but no session_token, so session_token is a
        // required field.
        assertThrows(MissingFieldException::class.java) {
            json.decodeFromString<DeviceHeartbeatRequest>("""{"device_id":"dev","app_version":"1"}""")
        }
    }

    @Test
    fun replyCommandsDecodeWithTheirOptionalFields() {
        // The second command carries a key the DTO does not declare, extra, which the parser must
        // skip.
        val reply = json.decodeFromString<DeviceHeartbeatResponse>(
            """{"ok":true,"status":"active","commands":[{"id":5,"type":"message","message":"Bonjour"},""" +
                """{"id":6,"type":"force_update","target_version_code":40,"extra":1}]}""",
        )
        // The message command has no target version and the force_update has no message; each
        // decodes with the missing field left at its default.
        assertEquals(
            listOf(DeviceCommandDto(5, "message", "Bonjour"), DeviceCommandDto(6, "force_update", targetVersionCode = 40)),
            reply.commands,
        )
        // An empty object decodes to DeviceHeartbeatResponse(), so every reply field has a
        // default.
        assertEquals(DeviceHeartbeatResponse(), json.decodeFromString<DeviceHeartbeatResponse>("{}"))
    }
}
