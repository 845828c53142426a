/*
 * Runs one of several profile-scoped operations picked by index: a category predicate, a key
 * builder, and SQLite reads and deletes for EPG programs, catalog entries, fingerprints and watch
 * records. The profileId captured at construction scopes each operation, and the SQL branches
 * throw on a null profileId through !!. Each argument must match the type its branch casts to, or
 * a ClassCastException is thrown. Each statement is closed by use after stepping, so every result
 * list is fully built before it is returned.
 */
package app.playback

import androidx.sqlite.SQLiteConnection
import app.input.FamilyAvatar as AvatarCatalog
import b8.r
import app.cache2.CachedCatalogFingerprint
import app.cache2.CachedMediaEntity
import app.watch.WatchRecord
import app.iptv.MediaEntry
import w2.b
import w2.y_2

class ProfileDataAction(
    private val profileId: String?,
    private val index: Int,
) : (Any?) -> Any? {
    /**
     * Returns a Boolean, String, Unit or list depending on index, so callers must cast the result
     * back; any index not listed, negatives included, falls to the else branch, which passes the
     * non-null profileId to b.
     */
    override fun invoke(p1: Any?): Any? =
        when (index) {
            // A null profileId accepts every entry; otherwise an entry passes only if its category
            // equals the profileId.
            0 -> (p1 as MediaEntry).let { profileId == null || it.category == profileId }
            // Builds a composite key: profileId "p1" and id "42" give "p1_42", and a null
            // profileId appears as "null".
            1 -> "${profileId}_${(p1 as MediaEntry).id}"
            // Passes the string "Avatar " followed by the labels entry for profileId to the
            // argument's b method, and the branch returns whatever b returns.
            2 -> (p1 as y_2).b("Avatar ${AvatarCatalog.labels[profileId]}")
            // Removes every EPG program row for this profile; one step runs the DELETE, and Unit
            // is returned so the branch still has a value.
            3 -> (p1 as SQLiteConnection).prepare("DELETE FROM epg_programs WHERE profileId = ?").use { statement ->
                statement.bindText(1, profileId!!)
                statement.step()
                Unit
            }
            // Reads every cached catalog row for the profile, ordered by mediaType and then by
            // name, into CachedMediaEntity objects.
            4 -> (p1 as SQLiteConnection).prepare("SELECT * FROM catalog_entries WHERE profileId = ? ORDER BY mediaType, name").use { statement ->
                statement.bindText(1, profileId!!)
                val profileIdIndex = x7.g(statement, "profileId")
                val mediaIdIndex = x7.g(statement, "mediaId")
                val nameIndex = x7.g(statement, "name")
                val imageIndex = x7.g(statement, "image")
                val categoryIndex = x7.g(statement, "category")
                val encryptedStreamUrlIndex = x7.g(statement, "encryptedStreamUrl")
                val mediaTypeIndex = x7.g(statement, "mediaType")
                val subtitleIndex = x7.g(statement, "subtitle")
                val backdropIndex = x7.g(statement, "backdrop")
                val descriptionIndex = x7.g(statement, "description")
                val releaseYearIndex = x7.g(statement, "releaseYear")
                val ratingIndex = x7.g(statement, "rating")
                val durationIndex = x7.g(statement, "duration")
                val providerStreamIdIndex = x7.g(statement, "providerStreamId")
                val epgChannelIdIndex = x7.g(statement, "epgChannelId")
                val archiveDurationDaysIndex = x7.g(statement, "archiveDurationDays")
                val contentFingerprintIndex = x7.g(statement, "contentFingerprint")
                val cachedAtIndex = x7.g(statement, "cachedAt")
                val result = ArrayList<CachedMediaEntity>()
                // Each step moves on by one row until none remain. Nullable columns are checked
                // with isNull first, so SQL NULL becomes Kotlin null. archiveDurationDays,
                // contentFingerprint and cachedAt are read without that check, and releaseYear is
                // narrowed from Long to Int.
                while (statement.step()) {
                    result +=
                        CachedMediaEntity(
                            profileId = statement.r(profileIdIndex),
                            mediaId = statement.r(mediaIdIndex),
                            name = statement.r(nameIndex),
                            image = if (statement.isNull(imageIndex)) null else statement.r(imageIndex),
                            category = if (statement.isNull(categoryIndex)) null else statement.r(categoryIndex),
                            encryptedStreamUrl = if (statement.isNull(encryptedStreamUrlIndex)) null else statement.r(encryptedStreamUrlIndex),
                            mediaType = statement.r(mediaTypeIndex),
                            subtitle = if (statement.isNull(subtitleIndex)) null else statement.r(subtitleIndex),
                            backdrop = if (statement.isNull(backdropIndex)) null else statement.r(backdropIndex),
                            description = if (statement.isNull(descriptionIndex)) null else statement.r(descriptionIndex),
                            releaseYear = if (statement.isNull(releaseYearIndex)) null else statement.getLong(releaseYearIndex).toInt(),
                            rating = if (statement.isNull(ratingIndex)) null else statement.getDouble(ratingIndex),
                            duration = if (statement.isNull(durationIndex)) null else statement.r(durationIndex),
                            providerStreamId = if (statement.isNull(providerStreamIdIndex)) null else statement.r(providerStreamIdIndex),
                            epgChannelId = if (statement.isNull(epgChannelIdIndex)) null else statement.r(epgChannelIdIndex),
                            archiveDurationDays = statement.getLong(archiveDurationDaysIndex).toInt(),
                            contentFingerprint = statement.r(contentFingerprintIndex),
                            cachedAt = statement.getLong(cachedAtIndex),
                        )
                }
                // A profile with no rows yields an empty list, not null.
                result
            }
            // Fetches only the mediaId and contentFingerprint pairs for the profile; the query has
            // no ORDER BY, so their order is not fixed.
            5 -> (p1 as SQLiteConnection).prepare("SELECT mediaId, contentFingerprint FROM catalog_entries WHERE profileId = ?").use { statement ->
                statement.bindText(1, profileId!!)
                // The positions are fixed at 0 and 1 because the SELECT names exactly these two
                // columns in this order, so reordering the query means changing them.
                val mediaIdIndex = 0
                val fingerprintIndex = 1
                val result = ArrayList<CachedCatalogFingerprint>()
                while (statement.step()) {
                    result += CachedCatalogFingerprint(statement.r(mediaIdIndex), statement.r(fingerprintIndex))
                }
                result
            }
            // Deletes every watch record for the profile, in the same way as the EPG delete
            // branch.
            6 -> (p1 as SQLiteConnection).prepare("DELETE FROM watch_records WHERE profileId=?").use { statement ->
                statement.bindText(1, profileId!!)
                statement.step()
                Unit
            }
            // Loads the profile's watch history newest first by lastPlayedAt, mapping each row to
            // a WatchRecord.
            7 -> (p1 as SQLiteConnection).prepare("SELECT * FROM watch_records WHERE profileId=? ORDER BY lastPlayedAt DESC").use { statement ->
                statement.bindText(1, profileId!!)
                val profileIdIndex = x7.g(statement, "profileId")
                val playableIdIndex = x7.g(statement, "playableId")
                val contentIdIndex = x7.g(statement, "contentId")
                val typeIndex = x7.g(statement, "type")
                val titleIndex = x7.g(statement, "title")
                val subtitleIndex = x7.g(statement, "subtitle")
                val imageIndex = x7.g(statement, "image")
                val channelKeyIndex = x7.g(statement, "channelKey")
                val episodeIdIndex = x7.g(statement, "episodeId")
                val watchedMsIndex = x7.g(statement, "watchedMs")
                val positionMsIndex = x7.g(statement, "positionMs")
                val durationMsIndex = x7.g(statement, "durationMs")
                val coverageIndex = x7.g(statement, "coverage")
                val completedIndex = x7.g(statement, "completed")
                val lastPlayedAtIndex = x7.g(statement, "lastPlayedAt")
                val result = ArrayList<WatchRecord>()
                // Only subtitle, image, channelKey and episodeId are checked for NULL. The stored
                // integer for completed becomes true for any non-zero value, so 1 gives true and 0
                // gives false.
                while (statement.step()) {
                    result +=
                        WatchRecord(
                            profileId = statement.r(profileIdIndex),
                            playableId = statement.r(playableIdIndex),
                            contentId = statement.r(contentIdIndex),
                            type = statement.r(typeIndex),
                            title = statement.r(titleIndex),
                            subtitle = if (statement.isNull(subtitleIndex)) null else statement.r(subtitleIndex),
                            image = if (statement.isNull(imageIndex)) null else statement.r(imageIndex),
                            channelKey = if (statement.isNull(channelKeyIndex)) null else statement.r(channelKeyIndex),
                            episodeId = if (statement.isNull(episodeIdIndex)) null else statement.r(episodeIdIndex),
                            watchedMs = statement.getLong(watchedMsIndex),
                            positionMs = statement.getLong(positionMsIndex),
                            durationMs = statement.getLong(durationMsIndex),
                            coverage = statement.r(coverageIndex),
                            completed = statement.getLong(completedIndex).toInt() != 0,
                            lastPlayedAt = statement.getLong(lastPlayedAtIndex),
                        )
                }
                result
            }
            else -> (p1 as y_2).b(profileId!!)
        }
}
