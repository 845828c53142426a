package hashing

import app.iptv.MediaEntry
import java.security.MessageDigest

/**
 * Fingerprint of the stored content of a catalogue entry (everything CatalogMapper writes to
 * catalog_entries except the ids and the time): equal content gives an equal fingerprint, so a
 * sync rewrites only the entries whose content changed.
 */
class Fingerprinter {
    private val digest = MessageDigest.getInstance("SHA-256")

    fun fingerprint(media: MediaEntry): String {
        val content = listOf(
            media.name, media.image, media.category, media.streamUrl, media.type.name, media.subtitle,
            media.backdrop, media.description, media.releaseYear, media.rating, media.duration,
            media.providerStreamId, media.epgChannelId, media.archiveDurationDays,
        ).joinToString("\u0001") { it?.toString() ?: "\u0000" }
        return digest.digest(content.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
