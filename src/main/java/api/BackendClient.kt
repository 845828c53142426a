/*
 * Implements both interfaces with one generic post. The request is encoded with the shared json,
 * sent as application/json to base/path on the IO dispatcher, and the answer body is decoded as
 * the expected type. call never looks at the status code, so an error answer with a body is
 * decoded like a success. A body that does not fit the type fails as a serialization exception
 * rather than an IOException.
 */
package api

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The maker's backend over HTTP: each call POSTs its request as JSON to a path under [baseUrl] and decodes the
 * JSON answer, whatever its status code; a failed call without a body is an IOException.
 */
class BackendClient(baseUrl: String, private val http: OkHttpClient, val json: Json) : ActivationApi, DeviceApi {
    /**
     * Trailing slashes are trimmed so that joining with a path adds exactly one. "x/" and "x//"
     * both become "x", giving "x/v1/pairing".
     */
    val base = baseUrl.trimEnd('/')

    override suspend fun checkDevice(request: DeviceCheckRequest): DeviceCheckResponse = post("v1/device/check", request)

    override suspend fun createProfile(request: CreateProfileRequest): UserProfileResponse = post("v1/profile", request)

    override suspend fun createPairing(request: CreatePairingRequest): PairingResponse = post("v1/pairing", request)

    override suspend fun claimPairing(request: ClaimPairingRequest): DeviceCheckResponse = post("v1/pairing/claim", request)

    override suspend fun deleteProfile(request: DeleteProfileRequest): UserProfileResponse = post("v1/profile/delete", request)

    override suspend fun heartbeat(request: DeviceHeartbeatRequest): DeviceHeartbeatResponse = post("v1/device/heartbeat", request)

    /**
     * Reified so each call site picks the serializers for its own request and response types.
     * Being public inline, it can only use public members, which is why base, json and call are
     * public.
     */
    suspend inline fun <reified I, reified O> post(path: String, body: I): O = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$base/$path")
            .post(json.encodeToString(body).toRequestBody("application/json".toMediaType()))
            .build()
        call(request) { json.decodeFromString<O>(it) }
    }

    /**
     * Blocks the calling thread; post is what moves the work to the IO dispatcher.
     */
    fun <O> call(request: Request, decode: (String) -> O): O = http.newCall(request).execute().use { response ->
        val text = response.body?.string().orEmpty()
        // A blank body is an IOException that names the code, even with a 2xx status.
        if (text.isBlank()) throw IOException("HTTP ${response.code} without a body")
        decode(text)
    }
}
