/*
 * Serializable pairing reply in which every field has a default, so missing JSON keys decode as ok
 * false, status "error" and nulls.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PairingResponse(
    val ok: Boolean = false,
    val status: String = "error",
    val message: String? = null,
    @SerialName("short_code") val shortCode: String? = null,
    @SerialName("expires_at") val expiresAt: Long? = null
)
