/*
 * Holds one series entry read from JSON. Only series_id and name are required, and rating and
 * backdrop_path stay as raw JsonElement so that any JSON value is accepted there.
 */
package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class XtreamSeriesDto(
    @SerialName("series_id") val id: Int,
    val name: String,
    val cover: String? = null,
    @SerialName("category_id") val categoryId: String? = null,
    val plot: String? = null,
    val rating: JsonElement? = null,
    @SerialName("release_date") val releaseDate: String? = null,
    @SerialName("backdrop_path") val backdropPath: JsonElement? = null,
)
