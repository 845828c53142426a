package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rating and run time are kept as raw JSON elements so either a number or a string decodes; a
 * missing container extension falls back to "mp4".
 */
@Serializable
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
)
