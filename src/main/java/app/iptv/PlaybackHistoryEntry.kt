/*
 * Describes one watched item for serialization. A custom serializer reads its six elements by
 * index through childSerializers and builds the entry through the companion's invoke, which checks
 * that the three required elements arrived.
 */
package app.iptv

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/** One watched item of the synced profile state (ProfileSyncState.playbackHistory). */
@Serializable(with = PlaybackHistoryEntrySerializer::class)
data class PlaybackHistoryEntry(
    val contentId: String,
    val playableId: String,
    val type: ContentType,
    val episodeId: String? = null,
    val durationMs: Long? = null,
    val updatedAt: Long = System.currentTimeMillis(),
) {
    /**
     * Each serializer is made lazily on first use. Their order must match the element indices,
     * from contentId at 0 to updatedAt at 5.
     */
    companion object {
        /** Element serializers by index, as PlaybackHistoryEntrySerializer reads them. */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer() },
            lazy { String.serializer() },
            lazy { ContentType.serializer() },
            lazy { String.serializer().nullable },
            lazy { Long.serializer().nullable },
            lazy { Long.serializer() },
        )

        /** Builds a decoded entry: bit n of [seen] tells that element n was present; absent ones take their defaults. */
        @OptIn(InternalSerializationApi::class)
        operator fun invoke(
            seen: Int,
            contentId: String?,
            playableId: String?,
            type: ContentType?,
            episodeId: String?,
            durationMs: Long?,
            updatedAt: Long,
        ): PlaybackHistoryEntry {
            // Mask 7 covers elements 0 to 2, the required contentId, playableId and type. For
            // example, seen 3 lacks type, so it throws and reports the missing field.
            if (seen and 7 != 7) throwMissingFieldException(seen, 7, PlaybackHistoryEntrySerializer.descriptor)
            // For example, seen 39 (bits 0, 1, 2 and 5) keeps updatedAt but sets episodeId and
            // durationMs to null. Without bit 5, updatedAt is the time of decoding.
            return PlaybackHistoryEntry(
                contentId!!,
                playableId!!,
                type!!,
                if (seen and 8 != 0) episodeId else null,
                if (seen and 16 != 0) durationMs else null,
                if (seen and 32 != 0) updatedAt else System.currentTimeMillis(),
            )
        }
    }
}
