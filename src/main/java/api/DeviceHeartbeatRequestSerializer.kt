/*
 * Converts DeviceHeartbeatRequest to and from any kotlinx.serialization format as a structure of
 * five indexed elements: three required strings, an optional list of command ids and an optional
 * playback telemetry object. The descriptor is built once in init and fixes the element names and
 * indices that childSerializers, deserialize and serialize all rely on. Decoding fills local
 * variables and a bit mask of the elements seen, then hands both to the request constructor.
 * Encoding always writes the strings, and it leaves out the optional elements when they hold their
 * default values unless the format asks for defaults.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** The telemetry DTO carries its wire names itself, so its generated serializer is the one. */
private val PlaybackTelemetryDtoSerializer = PlaybackTelemetryDto.serializer()

object DeviceHeartbeatRequestSerializer : GeneratedSerializer<DeviceHeartbeatRequest> {
    override val descriptor: SerialDescriptor

    // The descriptor is handed this serializer so it can look up element serializers through
    // childSerializers. The addElement calls below must keep their order, because each call's
    // position is the index used by every read and write.
    init {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.elrino.iptv.data.api.DeviceHeartbeatRequest",
            this,
            5
        )
        serialDescriptor.addElement("device_id", false)
        serialDescriptor.addElement("session_token", false)
        serialDescriptor.addElement("app_version", false)
        // The true flag marks the last two elements optional, so input may leave them out.
        serialDescriptor.addElement("ack_command_ids", true)
        serialDescriptor.addElement("playback", true)
        descriptor = serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The array order must match the descriptor indices; element 3 comes from the request's
        // shared lazy table, and playback is wrapped so it accepts null.
        val lazySerializers = DeviceHeartbeatRequest.childSerializers
        return arrayOf(
            StringSerializer,
            StringSerializer,
            StringSerializer,
            lazySerializers[3].value as KSerializer<*>,
            PlaybackTelemetryDtoSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): DeviceHeartbeatRequest {
        val serialDescriptor = this.descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val lazySerializers = DeviceHeartbeatRequest.childSerializers
        var deviceId: String? = null
        var sessionToken: String? = null
        var appVersion: String? = null
        var ackCommandIds: List<Long>? = null
        var seenFields = 0
        var playback: PlaybackTelemetryDto? = null
        // When the decoder reports that elements arrive in index order, all five are read straight
        // through without asking for indices.
        if (compositeDecoder.decodeSequentially()) {
            deviceId = compositeDecoder.decodeStringElement(serialDescriptor, 0)
            sessionToken = compositeDecoder.decodeStringElement(serialDescriptor, 1)
            appVersion = compositeDecoder.decodeStringElement(serialDescriptor, 2)
            ackCommandIds = compositeDecoder.decodeSerializableElement(serialDescriptor, 3, lazySerializers[3].value as DeserializationStrategy<List<Long>>, null)
            playback = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, PlaybackTelemetryDtoSerializer, null)
            // 31 is 1+2+4+8+16, marking all five elements as present.
            seenFields = 31
        } else {
            var decoding = true
            while (decoding) {
                // Otherwise the format names each element as it arrives. -1 ends the loop, and
                // each known index sets its own bit, so JSON holding only device_id, session_token
                // and playback ends with a mask of 1|2|16 = 19.
                val elementIndex = compositeDecoder.decodeElementIndex(serialDescriptor)
                when (elementIndex) {
                    -1 -> decoding = false
                    0 -> {
                        deviceId = compositeDecoder.decodeStringElement(serialDescriptor, 0)
                        seenFields = seenFields or 1
                    }
                    1 -> {
                        sessionToken = compositeDecoder.decodeStringElement(serialDescriptor, 1)
                        seenFields = seenFields or 2
                    }
                    2 -> {
                        appVersion = compositeDecoder.decodeStringElement(serialDescriptor, 2)
                        seenFields = seenFields or 4
                    }
                    3 -> {
                        // The earlier value is passed back so that a format which repeats this
                        // element can build on it.
                        ackCommandIds = compositeDecoder.decodeSerializableElement(serialDescriptor, 3, lazySerializers[3].value as DeserializationStrategy<List<Long>>, ackCommandIds)
                        seenFields = seenFields or 8
                    }
                    4 -> {
                        playback = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 4, PlaybackTelemetryDtoSerializer, playback)
                        seenFields = seenFields or 16
                    }
                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        // endStructure must come after the last read so the decoder can finish the object.
        compositeDecoder.endStructure(serialDescriptor)
        return DeviceHeartbeatRequest(seenFields, deviceId, sessionToken, appVersion, ackCommandIds, playback)
    }

    override fun serialize(encoder: Encoder, value: DeviceHeartbeatRequest) {
        val serialDescriptor = this.descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        val lazySerializers = DeviceHeartbeatRequest.childSerializers
        compositeEncoder.encodeStringElement(serialDescriptor, 0, value.deviceId)
        compositeEncoder.encodeStringElement(serialDescriptor, 1, value.sessionToken)
        compositeEncoder.encodeStringElement(serialDescriptor, 2, value.appVersion)
        // An empty list is treated as the default and skipped unless the format is set to encode
        // defaults.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 3) || value.ackCommandIds != emptyList<Any>()) {
            compositeEncoder.encodeSerializableElement(serialDescriptor, 3, lazySerializers[3].value as SerializationStrategy<List<Long>>, value.ackCommandIds)
        }
        // A null playback is skipped the same way, and any value that is written goes through the
        // nullable encode call.
        if (compositeEncoder.shouldEncodeElementDefault(serialDescriptor, 4) || value.playback != null) {
            compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 4, PlaybackTelemetryDtoSerializer, value.playback)
        }
        compositeEncoder.endStructure(serialDescriptor)
    }
}
