package api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One channel of the Xtream get_live_streams list; only id and name are required. */
@Serializable
@SerialName("com.elrino.iptv.data.api.XtreamLiveDto")
data class XtreamLiveDto(
    @SerialName("stream_id") val id: Int,
    val name: String,
    @SerialName("stream_icon") val icon: String? = null,
    @SerialName("category_id") val categoryId: String? = null,
    @SerialName("epg_channel_id") val epgChannelId: String? = null,
    @SerialName("tv_archive_duration") val archiveDuration: Int? = null,
)
