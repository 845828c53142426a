package app.iptv

import kotlinx.serialization.Serializable

/** Kind of catalogue entry; stored by name (catalog_entries.mediaType) and its ordinal picks texts in the favourites tabs. */
@Serializable
enum class ContentType { LIVE, MOVIE, SERIES, REPLAY }
