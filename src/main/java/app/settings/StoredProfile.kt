/*
 * Describes a stored profile that kotlinx.serialization can encode, with optional server,
 * credential, playlist and guide fields.
 */
package app.settings

import app.iptv.ProfileType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The explicit serial name stays fixed if the class is renamed or moved; id, name, type and
 * createdAt have no defaults, so decoding fails without them.
 */
@Serializable
@SerialName("com.elrino.iptv.core.datastore.StoredProfile")
public data class StoredProfile(
    val id: String,
    val name: String,
    val type: ProfileType,
    val serverUrl: String? = null,
    val username: String? = null,
    val encryptedPassword: String? = null,
    val m3uUrl: String? = null,
    val epgUrl: String? = null,
    val createdAt: Long,
    val expiresAt: Long? = null,
    val lastRefreshedAt: Long? = null
)
