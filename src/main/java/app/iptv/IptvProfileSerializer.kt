/*
 * Reads and writes IptvProfile values through kotlinx.serialization by hand, using a fixed
 * descriptor of eleven elements whose indices tie childSerializers, deserialize and serialize
 * together. Decoding fills local variables plus a bit mask of the elements it saw, then passes
 * both to an IptvProfile constructor. Encoding always writes id, name, type and createdAt, and
 * writes the other seven only when they are non-null or when the format asks for defaults. The
 * descriptor is built in init before either path can run, and the file-level annotations allow use
 * of the library's internal serializer classes.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.iptv

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object IptvProfileSerializer : GeneratedSerializer<IptvProfile> {
    /**
     * Built once in init and exposed through descriptor, so every element index used below refers
     * to this element order.
     */
    private val pluginDescriptor: PluginGeneratedSerialDescriptor

    override val descriptor: SerialDescriptor
        get() = pluginDescriptor

    init {
        // Eleven elements in constructor order; the second addElement argument marks an element
        // optional, so only id, name, type and createdAt are required. The serial name is fixed
        // text and does not follow this class's package.
        pluginDescriptor = PluginGeneratedSerialDescriptor("com.elrino.iptv.domain.model.IptvProfile", this, 11).apply {
            addElement("id", false)
            addElement("name", false)
            addElement("type", false)
            addElement("serverUrl", true)
            addElement("username", true)
            addElement("password", true)
            addElement("m3uUrl", true)
            addElement("epgUrl", true)
            addElement("createdAt", false)
            addElement("expiresAt", true)
            addElement("lastRefreshedAt", true)
        }
    }

    /**
     * Returns one serializer per descriptor index, in the same order. The nullable wrappers match
     * the optional elements, and element 2 reuses the serializer held in
     * IptvProfile.childSerializers, so that element is encoded the same way here as in serialize
     * and deserialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val intSerializer = IptvProfile.childSerializers[2].value
        val stringSerializer = StringSerializer
        val longSerializer = LongSerializer
        val intSerializer2 = intSerializer
        return arrayOf<KSerializer<*>>(
            stringSerializer,
            stringSerializer,
            intSerializer2,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            stringSerializer.nullable,
            longSerializer,
            longSerializer.nullable,
            longSerializer.nullable
        )
    }

    /**
     * Opens the structure, decodes the elements into locals, closes the structure and only then
     * builds the profile.
     */
    override fun deserialize(decoder: Decoder): IptvProfile {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        val serializers = IptvProfile.childSerializers
        var id: String? = null
        var name: String? = null
        var intType: ProfileType? = null
        var serverUrl: String? = null
        var username: String? = null
        var password: String? = null
        var m3uUrl: String? = null
        var epgUrl: String? = null
        // createdAt starts at 0 because a Long local needs a value; the 256 bit, not the number,
        // shows whether it was actually read.
        var createdAt = 0L
        var expiresAt: Long? = null
        var lastRefreshedAt: Long? = null
        // Bit n is set when element n is decoded. Input holding only id, name, type and createdAt
        // ends with 1 + 2 + 4 + 256 = 263, and all eleven elements give 2047.
        var bitMask0 = 0
        var done = false
        // In sequential mode every element arrives in index order, so each one is read directly by
        // its index with no lookup, and all eleven bits end up set.
        if (composite.decodeSequentially()) {
            id = composite.decodeStringElement(desc, 0)
            bitMask0 = 0 or 1
            name = composite.decodeStringElement(desc, 1)
            bitMask0 = bitMask0 or 2
            val intSerializer = serializers[2].value as DeserializationStrategy<ProfileType>
            intType = composite.decodeSerializableElement(desc, 2, intSerializer, null)
            bitMask0 = bitMask0 or 4
            serverUrl = composite.decodeNullableSerializableElement(desc, 3, StringSerializer, null)
            bitMask0 = bitMask0 or 8
            username = composite.decodeNullableSerializableElement(desc, 4, StringSerializer, null)
            bitMask0 = bitMask0 or 16
            password = composite.decodeNullableSerializableElement(desc, 5, StringSerializer, null)
            bitMask0 = bitMask0 or 32
            m3uUrl = composite.decodeNullableSerializableElement(desc, 6, StringSerializer, null)
            bitMask0 = bitMask0 or 64
            epgUrl = composite.decodeNullableSerializableElement(desc, 7, StringSerializer, null)
            bitMask0 = bitMask0 or 128
            createdAt = composite.decodeLongElement(desc, 8)
            bitMask0 = bitMask0 or 256
            expiresAt = composite.decodeNullableSerializableElement(desc, 9, LongSerializer, null)
            bitMask0 = bitMask0 or 512
            lastRefreshedAt = composite.decodeNullableSerializableElement(desc, 10, LongSerializer, null)
            bitMask0 = bitMask0 or 1024
        } else {
            // Otherwise elements may come in any order or be absent, so the loop keeps asking for
            // the next index until the decoder signals the end.
            while (!done) {
                val idx = composite.decodeElementIndex(desc)
                when (idx) {
                    -1 -> done = true
                    0 -> {
                        id = composite.decodeStringElement(desc, 0)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        name = composite.decodeStringElement(desc, 1)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        val intSerializer = serializers[2].value as DeserializationStrategy<ProfileType>
                        // The current local is passed as the previous value, so a repeated key is
                        // decoded with the earlier result available, and the later read replaces
                        // the local.
                        intType = composite.decodeSerializableElement(desc, 2, intSerializer, intType)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        serverUrl = composite.decodeNullableSerializableElement(desc, 3, StringSerializer, serverUrl)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        username = composite.decodeNullableSerializableElement(desc, 4, StringSerializer, username)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        password = composite.decodeNullableSerializableElement(desc, 5, StringSerializer, password)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        m3uUrl = composite.decodeNullableSerializableElement(desc, 6, StringSerializer, m3uUrl)
                        bitMask0 = bitMask0 or 64
                    }
                    7 -> {
                        epgUrl = composite.decodeNullableSerializableElement(desc, 7, StringSerializer, epgUrl)
                        bitMask0 = bitMask0 or 128
                    }
                    8 -> {
                        createdAt = composite.decodeLongElement(desc, 8)
                        bitMask0 = bitMask0 or 256
                    }
                    9 -> {
                        expiresAt = composite.decodeNullableSerializableElement(desc, 9, LongSerializer, expiresAt)
                        bitMask0 = bitMask0 or 512
                    }
                    10 -> {
                        lastRefreshedAt = composite.decodeNullableSerializableElement(desc, 10, LongSerializer, lastRefreshedAt)
                        bitMask0 = bitMask0 or 1024
                    }
                    else -> throw UnknownFieldException(idx)
                }
            }
        }
        // endStructure comes after the last element and before the profile is built, so the
        // decoder finishes the structure first.
        composite.endStructure(desc)
        // The mask goes first so the constructor can tell absent elements from decoded ones; any
        // element that was never read stays null, or 0 for createdAt.
        return IptvProfile(
            bitMask0,
            id,
            name,
            intType,
            serverUrl,
            username,
            password,
            m3uUrl,
            epgUrl,
            createdAt,
            expiresAt,
            lastRefreshedAt
        )
    }

    /**
     * Writes the elements in descriptor order between beginStructure and endStructure.
     */
    override fun serialize(encoder: Encoder, value: IptvProfile) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        val serializers = IptvProfile.childSerializers
        composite.encodeStringElement(desc, 0, value.id)
        composite.encodeStringElement(desc, 1, value.name)
        val intSerializer = serializers[2].value as SerializationStrategy<ProfileType>
        composite.encodeSerializableElement(desc, 2, intSerializer, value.type)
        // An optional element is skipped when null unless shouldEncodeElementDefault returns true
        // for its index, in which case an explicit null is written. For example, a profile with a
        // null serverUrl in a format that does not encode defaults leaves element 3 out entirely.
        if (composite.shouldEncodeElementDefault(desc, 3) || value.serverUrl != null) {
            composite.encodeNullableSerializableElement(desc, 3, StringSerializer, value.serverUrl)
        }
        if (composite.shouldEncodeElementDefault(desc, 4) || value.username != null) {
            composite.encodeNullableSerializableElement(desc, 4, StringSerializer, value.username)
        }
        if (composite.shouldEncodeElementDefault(desc, 5) || value.password != null) {
            composite.encodeNullableSerializableElement(desc, 5, StringSerializer, value.password)
        }
        if (composite.shouldEncodeElementDefault(desc, 6) || value.m3uUrl != null) {
            composite.encodeNullableSerializableElement(desc, 6, StringSerializer, value.m3uUrl)
        }
        if (composite.shouldEncodeElementDefault(desc, 7) || value.epgUrl != null) {
            composite.encodeNullableSerializableElement(desc, 7, StringSerializer, value.epgUrl)
        }
        // createdAt is required in the descriptor, like id, name and type, so it is written
        // unconditionally.
        composite.encodeLongElement(desc, 8, value.createdAt)
        if (composite.shouldEncodeElementDefault(desc, 9) || value.expiresAt != null) {
            composite.encodeNullableSerializableElement(desc, 9, LongSerializer, value.expiresAt)
        }
        if (composite.shouldEncodeElementDefault(desc, 10) || value.lastRefreshedAt != null) {
            composite.encodeNullableSerializableElement(desc, 10, LongSerializer, value.lastRefreshedAt)
        }
        composite.endStructure(desc)
    }
}
