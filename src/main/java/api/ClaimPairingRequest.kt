/*
 * Request body for claiming a pairing token: the token plus current and legacy device signatures,
 * the app signing certificate hash, a device label and app version, sent under snake_case keys.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.elrino.iptv.data.api.ClaimPairingRequest")
data class ClaimPairingRequest(
    val token: String,
    @SerialName("device_signature") val deviceSignature: String,
    @SerialName("legacy_device_signature") val legacyDeviceSignature: String,
    @SerialName("signature_version") val signatureVersion: Int = 2,
    @SerialName("app_signing_cert_sha256") val appSigningCertificateSha256: String,
    @SerialName("device_label") val deviceLabel: String,
    @SerialName("app_version") val appVersion: String,
    @SerialName("platform") val platform: String = "android",
)
