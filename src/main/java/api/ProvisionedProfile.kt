/*
 * Serializable connection settings in which every field has a default, so the JSON may omit any
 * key.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted keys decode to the defaults: name and type fall back to fixed strings, and the URL and
 * credential fields fall back to null.
 */
@Serializable
data class ProvisionedProfile(
    val name: String = "PHNX IPTV",
    val type: String = "xtream",
    @SerialName("server_url") val serverUrl: String? = null,
    val username: String? = null,
    val password: String? = null,
    @SerialName("m3u_url") val m3uUrl: String? = null,
    @SerialName("epg_url") val epgUrl: String? = null,
)
