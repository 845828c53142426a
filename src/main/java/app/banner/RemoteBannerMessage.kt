/*
 * Pairs a server command id with the message text to display.
 */
package app.banner

data class RemoteBannerMessage(
    val id: Long,
    val text: String
)
