/*
 * Encodes and decodes DeviceCommandDto by hand against a four-element descriptor, where indexes 0
 * to 3 stand for id, type, message and target_version_code. serialize always writes id and type,
 * and writes the two nullable fields only when they are set or the format asks for defaults.
 * deserialize reads the elements either in fixed order or through an index loop, then builds the
 * DTO from the collected values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package api

import kotlinx.serialization.Serializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.element

/**
 * Hand-written serializer keeping the serial name "com.elrino.iptv.data.api.DeviceCommandDto" and
 * field order id, type, message, target_version_code.
 */
@Serializer(forClass = DeviceCommandDto::class)
object DeviceCommandDtoSerializer : kotlinx.serialization.KSerializer<DeviceCommandDto> {
    /**
     * Both methods address elements by position in this descriptor, so reordering these lines
     * changes which value each index reads or writes.
     */
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
        kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.elrino.iptv.data.api.DeviceCommandDto") {
            element<Long>("id")
            element<String>("type")
            element<String?>("message", isOptional = true)
            element<Long?>("target_version_code", isOptional = true)
        }

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: DeviceCommandDto) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeLongElement(descriptor, 0, value.id)
        composite.encodeStringElement(descriptor, 1, value.type)
        // With a null message and a format that skips defaults, the key is left out, and decoding
        // then yields null again.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.message != null) composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.message)
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.targetVersionCode != null) composite.encodeNullableSerializableElement(descriptor, 3, Long.serializer(), value.targetVersionCode)
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DeviceCommandDto {
        val composite = decoder.beginStructure(descriptor)
        // Bit n is set when index n is read, so 15 means all four elements arrived.
        var seenMask = 0
        // If id or type never appears in the input, these starting values (0 and an empty string)
        // reach the constructor unchanged.
        var idValue = 0L
        var typeValue = ""
        var messageValue: String? = null
        var targetVersionCodeValue: Long? = null
        if (composite.decodeSequentially()) {
            // Formats that guarantee element order are read without index lookups
            idValue = composite.decodeLongElement(descriptor, 0)
            typeValue = composite.decodeStringElement(descriptor, 1)
            messageValue = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            targetVersionCodeValue = composite.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), null)
            // 15 is 0b1111, marking all four indexes as read in one pass.
            seenMask = 15
        } else {
            var loop = true
            while (loop) {
                // decodeElementIndex returns the index of the next key present in the input, or
                // DECODE_DONE once the object ends.
                when (val index = composite.decodeElementIndex(descriptor)) {
                    0 -> {
                        idValue = composite.decodeLongElement(descriptor, 0)
                        seenMask = seenMask or 0x00000000_00000001.toInt()
                    }
                    1 -> {
                        typeValue = composite.decodeStringElement(descriptor, 1)
                        seenMask = seenMask or 0x00000000_00000002.toInt()
                    }
                    2 -> {
                        // A key that appears twice is read twice, and the later value overwrites
                        // the earlier one.
                        messageValue = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), messageValue)
                        seenMask = seenMask or 0x00000000_00000004.toInt()
                    }
                    3 -> {
                        targetVersionCodeValue = composite.decodeNullableSerializableElement(descriptor, 3, Long.serializer(), targetVersionCodeValue)
                        seenMask = seenMask or 0x00000000_00000008.toInt()
                    }
                    // Any index outside 0 to 3 throws UnknownFieldException instead of being
                    // skipped.
                    kotlinx.serialization.encoding.CompositeDecoder.DECODE_DONE -> loop = false
                    else -> throw kotlinx.serialization.UnknownFieldException(index)
                }
            }
        }
        // endStructure closes the object on both the sequential path and the loop path before the
        // DTO is built.
        composite.endStructure(descriptor)
        return DeviceCommandDto(id = idValue, type = typeValue, message = messageValue, targetVersionCode = targetVersionCodeValue)
    }
}
