/*
 * Immutable record for one catalog item of a given ContentType. It holds identity, display text
 * and artwork, and an optional stream address. It also carries provider and guide ids, an archive
 * length that defaults to 0, and optional current and next programme titles with start and end
 * values.
 */
package app.iptv

data class MediaEntry(
    val id: String,
    val name: String,
    val image: String? = null,
    val category: String? = null,
    val streamUrl: String? = null,
    val type: ContentType,
    val isFavorite: Boolean = false,
    val subtitle: String? = null,
    val backdrop: String? = null,
    val description: String? = null,
    val releaseYear: Int? = null,
    val rating: Double? = null,
    val duration: String? = null,
    val providerStreamId: String? = null,
    val epgChannelId: String? = null,
    val archiveDurationDays: Int = 0,
    val programmeTitle: String? = null,
    val programmeNextTitle: String? = null,
    val programmeStartMs: Long? = null,
    val programmeEndMs: Long? = null,
)
