/*
 * Holds whether a live channel is delayed and its optional region.
 */
package app.playback

data class LiveChannelMetadata(
    val delayed: Boolean,
    val region: String?,
)
