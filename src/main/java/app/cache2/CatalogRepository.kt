/*
 * Keeps a profile's media catalogue, replay entries and programme guide in a local store,
 * encrypting stream and catch-up URLs with the shared cipher on the way in. Syncing compares
 * stored content fingerprints with freshly computed ones, so only added and changed entries are
 * written and vanished ones removed, in one store call. Reads go through CatalogMapper, and rows
 * it maps to null are dropped.
 */
package app.cache2

import app.crypto.CredentialCipher
import app.iptv.AccountInfo
import app.iptv.Catalog
import app.iptv.ContentType
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import hashing.Fingerprinter
import mapping.CatalogMapper

class CatalogRepository(
    private val dao: CatalogSearchStore,
    internal val cipher: CredentialCipher
) {
    /**
     * The catalogue stored for the profile, by kind; stream URLs are decrypted only with
     * [includeSensitiveFields] (a catalogue kept as the previous lists of a sync needs them).
     */
    suspend fun fetchCatalog(profileId: String, includeSensitiveFields: Boolean): Catalog {
        // Grouping by type keeps only the four kinds copied below, so an entry of any other type
        // never reaches the Catalog.
        val entries = dao.loadCatalogEntries(profileId).mapNotNull {
            CatalogMapper.toMediaEntry(it, cipher = cipher, includeSensitiveFields = includeSensitiveFields)
        }.groupBy { it.type }
        return Catalog(
            live = entries[ContentType.LIVE].orEmpty(),
            movies = entries[ContentType.MOVIE].orEmpty(),
            series = entries[ContentType.SERIES].orEmpty(),
            replays = entries[ContentType.REPLAY].orEmpty(),
        )
    }

    suspend fun syncCatalog(profileId: String, catalog: Catalog): AccountInfo {
        val now = System.currentTimeMillis()
        // If the catalogue holds an id twice, associateBy below keeps the last entry.
        val existing = dao.loadSearchFingerprints(profileId).associate { it.mediaId to it.contentFingerprint }
        val fingerprinter = Fingerprinter()
        val newEntries = catalog.flatten().associateBy { it.id }
        val incoming = newEntries.mapValues { fingerprinter.fingerprint(it.value) }
        // A stored entry with an empty fingerprint is always rewritten.
        val plan = CatalogDelta(
            newEntries.keys.filterTo(LinkedHashSet()) { !existing.containsKey(it) },
            newEntries.keys.filterTo(LinkedHashSet()) { id ->
                val stored = existing[id]
                stored != null && (stored.isEmpty() || stored != incoming.getValue(id))
            },
            existing.keys.filterTo(LinkedHashSet()) { !newEntries.containsKey(it) }
        )
        // With stored {a:x, b:'', c:z} and incoming {a:x, b:y, d:w}, the plan is added {d},
        // updated {b}, removed {c}; only d and b are re-encrypted and upserted, and a stays as
        // stored.
        val upserts = (plan.addedIds + plan.updatedIds).map { id ->
            CatalogMapper.toCachedEntity(
                media = newEntries.getValue(id),
                profileId = profileId,
                syncedAt = now,
                cipher = cipher,
                contentFingerprint = incoming.getValue(id)
            )
        }
        dao.replaceCatalogDelta(profileId, upserts, plan.removedIds.toList())
        // The counts are the sizes of the added, updated and removed sets, in channelCount,
        // movieCount and seriesCount respectively; the example above gives 1 each.
        return AccountInfo(
            channelCount = plan.addedIds.size,
            movieCount = plan.updatedIds.size,
            seriesCount = plan.removedIds.size
        )
    }

    /**
     * Every entry is stored under ContentType.REPLAY whatever its own type, with one shared sync
     * timestamp and its own fingerprint.
     */
    suspend fun replaceEntries(profileId: String, entries: List<MediaEntry>) {
        val timestampMs = System.currentTimeMillis()
        val fingerprinter = Fingerprinter()
        val cachedEntries = entries.map { media ->
            CatalogMapper.toCachedEntity(
                media = media,
                profileId = profileId,
                syncedAt = timestampMs,
                cipher = cipher,
                contentFingerprint = fingerprinter.fingerprint(media)
            )
        }
        dao.replaceCatalogEntries(profileId, ContentType.REPLAY, cachedEntries)
    }

    suspend fun searchEntries(profileId: String, query: String, limit: Int): List<MediaEntry> {
        val normalizedQuery = CatalogMapper.normalizeQuery(query) ?: return emptyList()
        // A query that normalizes to null returns nothing without touching the store; limit is
        // clamped, so 0 becomes 1 and 1000 becomes 500, and result stream URLs are never
        // decrypted.
        return dao.searchEntries(profileId, normalizedQuery, limit.coerceIn(1, 500)).mapNotNull { entity ->
            CatalogMapper.toMediaEntry(entity, cipher = cipher, includeSensitiveFields = false)
        }
    }

    suspend fun getStreamUrl(profileId: String, mediaId: String): String? {
        val encrypted = dao.getEncryptedStreamUrl(profileId, mediaId)
        return cipher.decryptSafely(encrypted)
    }

    /**
     * Neither call takes a profile id; entries are cleared before the search table.
     */
    suspend fun clearCatalog() {
        dao.clearCatalogEntries()
        dao.clearCatalogSearch()
    }

    /** The profile's programme guide is replaced by [programs]; catch-up URLs are stored encrypted. */
    suspend fun replaceEpg(profileId: String, programs: List<EpgProgram>) {
        val cachedAt = System.currentTimeMillis()
        dao.replaceEpg(profileId, programs.map {
            CachedEpgEntity(
                profileId, it.channelId, it.startMs, it.endMs, it.title, it.description, it.category,
                cipher.encrypt(it.catchupUrl), it.catchupStart, cachedAt,
            )
        })
    }

    /**
     * Only the listed columns are copied; the argument between category and catchupStart is null,
     * so the stored encrypted catch-up URL is not decrypted here.
     */
    suspend fun loadEntries(profileId: String, nowMs: Long): List<EpgProgram> = dao.loadPrograms(profileId, nowMs)
        .map {
            EpgProgram(
                channelId = it.channelId,
                startMs = it.startMs,
                endMs = it.endMs,
                title = it.title,
                description = it.description,
                category = it.category,
                null,
                catchupStart = it.catchupStart
            )
        }
}
