/*
 * Holds one VOD item: id, name and optional metadata, with rating and run time kept as raw
 * JsonElement values so any JSON shape is accepted. Serialization goes through
 * XtreamVodDtoSerializer, and the companion invoke rebuilds an item from a presence bit mask,
 * using each property's default where its bit is clear.
 */
package api

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable(with = XtreamVodDtoSerializer::class)
data class XtreamVodDto(
    val id: Int,
    val name: String,
    val icon: String? = null,
    @SerialName("category_id") val categoryId: String? = null,
    @SerialName("container_extension") val extension: String? = "mp4",
    val plot: String? = null,
    val rating: kotlinx.serialization.json.JsonElement? = null,
    @SerialName("episode_run_time") val duration: kotlinx.serialization.json.JsonElement? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    @SerialName("added") val addedAt: String? = null,
) {
    companion object {
        /** Builds a decoded item: bit n of [bits] tells that element n was present; absent ones take their defaults. */
        @OptIn(InternalSerializationApi::class)
        operator fun invoke(
            bits: Int,
            id: Int,
            name: String,
            icon: String?,
            categoryId: String?,
            extension: String?,
            plot: String?,
            rating: kotlinx.serialization.json.JsonElement?,
            duration: kotlinx.serialization.json.JsonElement?,
            releaseDate: String?,
            addedAt: String?,
        ): XtreamVodDto {
            // Bits 0 and 1 (mask 3) mark id and name, the only properties without defaults; e.g.
            // bits 5 gives 5 and 3 = 1, so it throws the missing-field exception.
            if (bits and 3 != 3) kotlinx.serialization.internal.throwMissingFieldException(bits, 3, XtreamVodDtoSerializer.descriptor)
            // A clear bit discards the passed value: bits 3 yields null icon and extension mp4,
            // while bit 16 set with a null extension keeps null rather than mp4.
            return XtreamVodDto(
                id,
                name,
                if (bits and 4 != 0) icon else null,
                if (bits and 8 != 0) categoryId else null,
                if (bits and 16 != 0) extension else "mp4",
                if (bits and 32 != 0) plot else null,
                if (bits and 64 != 0) rating else null,
                if (bits and 128 != 0) duration else null,
                if (bits and 256 != 0) releaseDate else null,
                if (bits and 512 != 0) addedAt else null,
            )
        }
    }
}
