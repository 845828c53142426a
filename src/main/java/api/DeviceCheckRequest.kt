/*
 * Holds the fields a device-check request carries, with each property mapped to a snake_case key
 * by @SerialName for kotlinx.serialization encoding and decoding.
 */
package api

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Six fields have no default, so they must be given when constructed and present when decoded;
 * signatureVersion, sessionToken and platform may be missing on decode and then take 2, null and
 * "android".
 */
@Serializable
@SerialName("com.elrino.iptv.data.api.DeviceCheckRequest")
data class DeviceCheckRequest(
    @SerialName("device_id") val deviceId: String,
    @SerialName("device_signature") val deviceSignature: String,
    @SerialName("legacy_device_signature") val legacyDeviceSignature: String,
    @SerialName("signature_version") val signatureVersion: Int = 2,
    @SerialName("app_signing_cert_sha256") val appSigningCertificateSha256: String,
    @SerialName("device_label") val deviceLabel: String,
    // Defaulted when constructed, but must be present when decoded
    @Required @SerialName("app_version") val appVersion: String = "1.8.0a",
    @SerialName("session_token") val sessionToken: String? = null,
    @SerialName("platform") val platform: String = "android",
)
