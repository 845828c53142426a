/*
 * Hashes the content fields with SHA-256 and returns lowercase hex, always 64 characters long.
 */
package hashing

import app.iptv.MediaEntry
import java.security.MessageDigest

/**
 * Fingerprint of the stored content of a catalogue entry (what CatalogMapper writes to
 * catalog_entries but the ids, the time and the stream URL): equal content gives an equal
 * fingerprint, so a sync rewrites only the entries whose content changed. The stream URL is left
 * out because a catalogue read back from the cache carries none (it is decrypted on demand), and
 * re-indexing such a catalogue must not rewrite every row.
 */
class Fingerprinter {
    /**
     * Each instance has one digest, and every digest() call resets it, so calls do not mix their
     * inputs.
     */
    private val digest = MessageDigest.getInstance("SHA-256")

    fun fingerprint(media: MediaEntry): String {
        // Reordering or adding a field changes every fingerprint, so all entries get rewritten
        // once. Nulls get their own marker, so a null differs from the text null or from an empty
        // string.
        val content = listOf(
            media.name, media.image, media.category, media.type.name, media.subtitle,
            media.backdrop, media.description, media.releaseYear, media.rating, media.duration,
            media.providerStreamId, media.epgChannelId, media.archiveDurationDays,
        ).joinToString("\u0001") { it?.toString() ?: "\u0000" }
        // Each byte gives two hex digits; a negative byte such as -1 prints as ff.
        return digest.digest(content.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
