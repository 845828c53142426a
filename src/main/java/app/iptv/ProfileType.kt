package app.iptv

import kotlinx.serialization.Serializable

/** How an IPTV profile reaches its provider: the Xtream Codes API or an M3U playlist. */
@Serializable
enum class ProfileType { XTREAM, M3U }
