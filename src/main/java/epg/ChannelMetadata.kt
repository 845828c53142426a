/*
 * Immutable record of a channel's name plus optional logo, group and guide id.
 */
package epg

data class ChannelMetadata(
    val name: String,
    val logo: String?,
    val group: String?,
    val epgId: String?
) {
    override fun toString(): String = "Metadata(name=$name, logo=$logo, group=$group, epgId=$epgId)"
}
