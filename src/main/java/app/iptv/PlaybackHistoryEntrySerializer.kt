/*
 * Converts PlaybackHistoryEntry values to and from kotlinx.serialization formats through a
 * six-element descriptor. deserialize reads elements either in fixed order or by index and records
 * in a bit mask which ones arrived. It then hands that mask, with the values, to the entry's
 * constructor. serialize always writes the three required elements and skips optional ones unless
 * the format asks for defaults or the value differs from its skip value. The file-level
 * suppression lets this object reach members that would otherwise be invisible, such as that
 * constructor and the entry's childSerializers list.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.iptv

import app.iptv.PlaybackHistoryEntry as ProfileRecord
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object PlaybackHistoryEntrySerializer : GeneratedSerializer<ProfileRecord> {
    /**
     * The order of addElement calls fixes indices 0 to 5 used by every encode and decode call
     * below; the true flag marks elements 3, 4 and 5 as optional in input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrino.iptv.domain.model.PlaybackHistoryEntry", this, 6).apply {
            addElement("contentId", false)
            addElement("playableId", false)
            addElement("type", false)
            addElement("episodeId", true)
            addElement("durationMs", true)
            addElement("updatedAt", true)
        }

    /**
     * Index positions must match the descriptor; slot 2 comes from the entry's own serializer
     * list, so that list has to keep ContentType at position 2.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val genericSerializers = ProfileRecord.childSerializers
        return arrayOf(
            String.serializer(),
            String.serializer(),
            genericSerializers[2].value,
            String.serializer().nullable,
            Long.serializer().nullable,
            Long.serializer(),
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ProfileRecord {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val genericSerializers = ProfileRecord.childSerializers
        var decodeDone = false
        // Bit mask of the elements that were present in the input
        var seen = 0
        var contentId: String? = null
        var playableId: String? = null
        var type: ContentType? = null
        var episodeId: String? = null
        var durationMs: Long? = null
        // Starts at 0 so a value exists even when element 5 never arrives; bit 0x20 of the mask
        // records whether it was read.
        var updatedAt = 0L

        // Formats that promise every element in declaration order take this branch, so no index
        // loop runs.
        if (composite.decodeSequentially()) {
            contentId = composite.decodeStringElement(desc, 0)
            playableId = composite.decodeStringElement(desc, 1)
            type = composite.decodeSerializableElement(
                desc, 2, genericSerializers[2].value as DeserializationStrategy<ContentType>
            )
            episodeId = composite.decodeNullableSerializableElement(desc, 3, String.serializer())
            durationMs = composite.decodeNullableSerializableElement(desc, 4, Long.serializer())
            updatedAt = composite.decodeLongElement(desc, 5)
            // 63 is binary 111111, one bit for each of the six elements, so all are marked
            // present.
            seen = 63
        } else {
            while (!decodeDone) {
                // Each index sets its own bit (0 gives 1, 3 gives 8, 5 gives 0x20); input holding
                // only elements 0, 1 and 2 ends with seen equal to 7, and -1 ends the loop.
                when (val index = composite.decodeElementIndex(desc)) {
                    -1 -> decodeDone = true
                    0 -> {
                        contentId = composite.decodeStringElement(desc, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        playableId = composite.decodeStringElement(desc, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        // The current type is passed as the previous value for the element's
                        // decoder.
                        type = composite.decodeSerializableElement(
                            desc, 2, genericSerializers[2].value as DeserializationStrategy<ContentType>, type
                        )
                        seen = seen or 4
                    }
                    3 -> {
                        episodeId = composite.decodeNullableSerializableElement(desc, 3, String.serializer(), episodeId)
                        seen = seen or 0x8
                    }
                    4 -> {
                        durationMs = composite.decodeNullableSerializableElement(desc, 4, Long.serializer(), durationMs)
                        seen = seen or 0x10
                    }
                    5 -> {
                        updatedAt = composite.decodeLongElement(desc, 5)
                        seen = seen or 0x20
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // Closes the structure only after every element has been consumed, before the entry is
        // built.
        composite.endStructure(desc)
        // Elements never read stay null, or 0 for updatedAt, and the mask tells the constructor
        // which ones were present.
        return ProfileRecord(seen, contentId, playableId, type, episodeId, durationMs, updatedAt)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ProfileRecord) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val genericSerializers = ProfileRecord.childSerializers
        val contentId = value.contentId
        val updatedAt = value.updatedAt
        val durationMs = value.durationMs
        val episodeId = value.episodeId
        // Elements 0 to 2 are required, so they are written unconditionally.
        composite.encodeStringElement(desc, 0, contentId)
        composite.encodeStringElement(desc, 1, value.playableId)
        composite.encodeSerializableElement(
            desc, 2, genericSerializers[2].value as SerializationStrategy<ContentType>, value.type
        )
        // A null episodeId is left out unless the format asks for default values to be encoded.
        if (composite.shouldEncodeElementDefault(desc, 3) || episodeId != null) {
            composite.encodeNullableSerializableElement(desc, 3, String.serializer(), episodeId)
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || durationMs != null) {
            composite.encodeNullableSerializableElement(desc, 4, Long.serializer(), durationMs)
        }
        // updatedAt is compared with the clock at this moment and written whenever the two differ
        // or defaults are requested.
        if (composite.shouldEncodeElementDefault(desc, 5) || updatedAt != System.currentTimeMillis()) {
            composite.encodeLongElement(desc, 5, updatedAt)
        }
        composite.endStructure(desc)
    }
}
