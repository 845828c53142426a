package app.iptv

import kotlinx.serialization.Serializable

/**
 * Which of the optional connection fields apply depends on type; createdAt has no default, so
 * decoding fails without it.
 */
@Serializable
data class IptvProfile(
    val id: String,
    val name: String,
    val type: ProfileType,
    val serverUrl: String? = null,
    val username: String? = null,
    val password: String? = null,
    val m3uUrl: String? = null,
    val epgUrl: String? = null,
    val createdAt: Long,
    val expiresAt: Long? = null,
    val lastRefreshedAt: Long? = null
)
