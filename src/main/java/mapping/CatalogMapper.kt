/*
 * Converts catalogue entries to cache rows and back, and turns typed search text into a full-text
 * MATCH expression. Writing encrypts the stream URL and stamps the row with the profile, the sync
 * time and the caller's content fingerprint. Reading restores the type from its stored enum name
 * and decrypts the URL only when asked. Search keeps at most the first eight words.
 */
package mapping

import app.cache2.CachedMediaEntity
import app.crypto.CredentialCipher
import app.iptv.ContentType
import app.iptv.MediaEntry

/** Between the catalogue entries the app shows and the rows of catalog_entries. */
object CatalogMapper {
    /**
     * Matches runs of Unicode letters or digits, so quotes, hyphens and other MATCH operators
     * never reach the query; "l'été" gives l and été.
     */
    private val TOKEN = Regex("[\\p{L}\\p{N}]+")

    /** The stream URL is stored encrypted. */
    fun toCachedEntity(
        media: MediaEntry,
        profileId: String,
        syncedAt: Long,
        cipher: CredentialCipher,
        contentFingerprint: String,
    ): CachedMediaEntity = CachedMediaEntity(
        profileId = profileId,
        mediaId = media.id,
        name = media.name,
        image = media.image,
        category = media.category,
        encryptedStreamUrl = cipher.encrypt(media.streamUrl),
        mediaType = media.type.name,
        subtitle = media.subtitle,
        backdrop = media.backdrop,
        description = media.description,
        releaseYear = media.releaseYear,
        rating = media.rating,
        duration = media.duration,
        providerStreamId = media.providerStreamId,
        epgChannelId = media.epgChannelId,
        archiveDurationDays = media.archiveDurationDays,
        contentFingerprint = contentFingerprint,
        cachedAt = syncedAt,
    )

    /**
     * Null for a row whose media type is unknown. The stream URL is decrypted only with
     * [includeSensitiveFields]; otherwise it stays null and is read on demand.
     */
    fun toMediaEntry(entity: CachedMediaEntity, cipher: CredentialCipher, includeSensitiveFields: Boolean): MediaEntry? {
        // valueOf throws for a name ContentType lacks; runCatching turns that into null, so such a
        // row maps to null instead of failing the read.
        val type = runCatching { ContentType.valueOf(entity.mediaType) }.getOrNull() ?: return null
        // Only the URL depends on includeSensitiveFields; profileId, contentFingerprint and
        // cachedAt stay in the row and are not carried back.
        return MediaEntry(
            id = entity.mediaId,
            name = entity.name,
            image = entity.image,
            category = entity.category,
            streamUrl = if (includeSensitiveFields) cipher.decryptSafely(entity.encryptedStreamUrl) else null,
            type = type,
            subtitle = entity.subtitle,
            backdrop = entity.backdrop,
            description = entity.description,
            releaseYear = entity.releaseYear,
            rating = entity.rating,
            duration = entity.duration,
            providerStreamId = entity.providerStreamId,
            epgChannelId = entity.epgChannelId,
            archiveDurationDays = entity.archiveDurationDays,
        )
    }

    /**
     * The FTS MATCH text for what the user typed: each word (letters and digits) as a prefix
     * term, "tf1 inf" gives "tf1* inf*"; nothing searchable gives null.
     */
    fun normalizeQuery(query: String): String? = TOKEN.findAll(query.lowercase())
        .map { it.value }
        .filter { it.isNotBlank() }
        .take(8)
        .joinToString(" ") { "$it*" }
        .ifEmpty { null }
}
