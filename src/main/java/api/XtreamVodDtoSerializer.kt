/*
 * Converts XtreamVodDto to and from kotlinx.serialization formats by hand, through a ten-element
 * descriptor keyed by snake_case wire names. The descriptor, childSerializers, serialize and
 * deserialize all address elements by the same index 0 to 9, so reordering one means reordering
 * all. serialize writes the id and name unconditionally and skips each optional element that still
 * holds its default unless the format asks for defaults. deserialize reads elements either in
 * order or by index, records each one it saw as a bit, and passes that mask with the values to the
 * XtreamVodDto constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")

package api

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElementSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
@Suppress("ktlint:standard:property-naming")
object XtreamVodDtoSerializer : GeneratedSerializer<XtreamVodDto> {
    /**
     * Only stream_id and name are declared non-optional (false); the other eight may be absent
     * from input and are flagged true.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.elrino.iptv.data.api.XtreamVodDto", this, 10).apply {
            addElement("stream_id", false)
            addElement("name", false)
            addElement("stream_icon", true)
            addElement("category_id", true)
            addElement("container_extension", true)
            addElement("plot", true)
            addElement("rating", true)
            addElement("duration", true)
            addElement("release_date", true)
            addElement("added", true)
        }

    /**
     * Index n here is the serializer for descriptor element n; rating and duration take a nullable
     * JsonElement, so a number, string or object there all decode.
     */
    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            IntSerializer,
            StringSerializer,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable,
            JsonElementSerializer.nullable,
            JsonElementSerializer.nullable,
            StringSerializer.nullable,
            StringSerializer.nullable
        )

    override fun serialize(
        encoder: Encoder,
        value: XtreamVodDto
    ) {
        val output = encoder.beginStructure(descriptor)
        // Elements 0 and 1 are written with no default check.
        output.encodeIntElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.name)
        // Pattern repeated below: write the element when the format is set to encode defaults, or
        // when the value differs from its default, which is null here.
        if (output.shouldEncodeElementDefault(descriptor, 2) ||
            value.icon !=
            null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                2,
                StringSerializer,
                value.icon
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) ||
            value.categoryId !=
            null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                3,
                StringSerializer,
                value.categoryId
            )
        }
        // The default for extension is "mp4": "mkv" or null is written, while "mp4" is left out
        // unless the format encodes defaults.
        if (output.shouldEncodeElementDefault(descriptor, 4) ||
            value.extension !=
            "mp4"
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                4,
                StringSerializer,
                value.extension
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) ||
            value.plot !=
            null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                5,
                StringSerializer,
                value.plot
            )
        }
        // JsonElementSerializer works only with a JSON encoder, so writing element 6 or 7 ties
        // this serializer to the Json format.
        if (output.shouldEncodeElementDefault(descriptor, 6) ||
            value.rating !=
            null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                6,
                JsonElementSerializer,
                value.rating
            )
        }
        // Same JSON-only rule as rating.
        if (output.shouldEncodeElementDefault(descriptor, 7) ||
            value.duration !=
            null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                7,
                JsonElementSerializer,
                value.duration
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) ||
            value.releaseDate !=
            null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                8,
                StringSerializer,
                value.releaseDate
            )
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) ||
            value.addedAt !=
            null
        ) {
            output.encodeNullableSerializableElement(
                descriptor,
                9,
                StringSerializer,
                value.addedAt
            )
        }
        // endStructure closes the object opened by beginStructure and must come after the last
        // element.
        output.endStructure(descriptor)
    }

    /**
     * Decoding has two paths: one sequential pass, or a loop driven by decodeElementIndex. Both
     * end with the same locals and mask.
     */
    override fun deserialize(decoder: Decoder): XtreamVodDto {
        val input = decoder.beginStructure(descriptor)
        // Bit n is set once element n has been decoded. For example, stream_id, name and plot
        // alone give 0x1 or 0x2 or 0x20 = 0x23.
        var bits = 0

        var s0: Int
        var s1: String
        var s2: String?
        var s3: String?
        var s4: String?
        var s5: String?
        var s6: JsonElement?
        var s7: JsonElement?
        var s8: String?
        var s9: String?

        if (input.decodeSequentially()) {
            s0 = input.decodeIntElement(descriptor, 0)
            s1 = input.decodeStringElement(descriptor, 1)
            s2 = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
            s3 = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
            s4 = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
            s5 = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
            s6 = input.decodeNullableSerializableElement(descriptor, 6, JsonElementSerializer, null)
            s7 = input.decodeNullableSerializableElement(descriptor, 7, JsonElementSerializer, null)
            s8 = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer, null)
            s9 = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer, null)
            // 0x3FF is ten one bits, marking elements 0 to 9 as present.
            bits = 0x3FF
        } else {
            var running = true
            // These starting values remain only if their element never appears; the mask, not the
            // value, tells the constructor whether it was read.
            s0 = 0
            s1 = ""
            s2 = null
            s3 = null
            s4 = null
            s5 = null
            s6 = null
            s7 = null
            s8 = null
            s9 = null

            while (running) {
                // Returns the next element index in whatever order the input holds them, or
                // DECODE_DONE after the last one, which ends the loop. Any index outside 0 to 9
                // throws UnknownFieldException.
                val i = input.decodeElementIndex(descriptor)
                when (i) {
                    CompositeDecoder.DECODE_DONE -> running = false
                    0 -> {
                        // Required elements use the primitive decoders, which take no previous
                        // value.
                        s0 = input.decodeIntElement(descriptor, 0)
                        bits = bits or 0x1
                    }
                    1 -> {
                        s1 = input.decodeStringElement(descriptor, 1)
                        bits = bits or 0x2
                    }
                    2 -> {
                        // The current value is passed as the previous one; a key repeated in the
                        // input is decoded again, and this assignment keeps the later value.
                        s2 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                2,
                                StringSerializer,
                                s2
                            )
                        bits = bits or 0x4
                    }
                    3 -> {
                        s3 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                3,
                                StringSerializer,
                                s3
                            )
                        bits = bits or 0x8
                    }
                    4 -> {
                        s4 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                4,
                                StringSerializer,
                                s4
                            )
                        bits = bits or 0x10
                    }
                    5 -> {
                        s5 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                5,
                                StringSerializer,
                                s5
                            )
                        bits = bits or 0x20
                    }
                    6 -> {
                        s6 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                6,
                                JsonElementSerializer,
                                s6
                            )
                        bits = bits or 0x40
                    }
                    7 -> {
                        s7 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                7,
                                JsonElementSerializer,
                                s7
                            )
                        bits = bits or 0x80
                    }
                    8 -> {
                        s8 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                8,
                                StringSerializer,
                                s8
                            )
                        bits = bits or 0x100
                    }
                    9 -> {
                        s9 =
                            input.decodeNullableSerializableElement(
                                descriptor,
                                9,
                                StringSerializer,
                                s9
                            )
                        bits = bits or 0x200
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }

        // The structure is closed in both modes before the object is built.
        input.endStructure(descriptor)

        val bitsFinal = bits

        // The constructor receives the mask along with the values, so it can tell elements that
        // were never read from ones decoded as null or empty.
        return XtreamVodDto(
            bits = bitsFinal,
            id = s0,
            name = s1,
            icon = s2,
            categoryId = s3,
            extension = s4,
            plot = s5,
            rating = s6,
            duration = s7,
            releaseDate = s8,
            addedAt = s9
        )
    }
}
