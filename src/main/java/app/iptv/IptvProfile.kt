/*
 * Holds one IPTV login profile and rebuilds it from decoded element values, with a bitmask saying
 * which elements were present. The companion's invoke checks that every required element arrived
 * and nulls out the optional ones that were not seen. Index n in childSerializers, constructor
 * position n and bit n of the mask all name the same property, so reordering properties means
 * updating all three.
 */
package app.iptv

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Only id, name, type and createdAt lack defaults; the seven other properties default to null.
 */
@Serializable
data class IptvProfile(
    val id: String,
    val name: String,
    val type: ProfileType,
    val serverUrl: String? = null,
    val username: String? = null,
    val password: String? = null,
    val m3uUrl: String? = null,
    val epgUrl: String? = null,
    val createdAt: Long,
    val expiresAt: Long? = null,
    val lastRefreshedAt: Long? = null
) {
    /**
     * Lazy entries create each serializer only on first access; entry n matches property n's type,
     * and the seven nullable entries sit at the optional positions 3 to 7, 9 and 10.
     */
    companion object {
        /** Element serializers by index, as IptvProfileSerializer reads them. */
        val childSerializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy { String.serializer() },
            lazy { String.serializer() },
            lazy { ProfileType.serializer() },
            lazy { String.serializer().nullable },
            lazy { String.serializer().nullable },
            lazy { String.serializer().nullable },
            lazy { String.serializer().nullable },
            lazy { String.serializer().nullable },
            lazy { Long.serializer() },
            lazy { Long.serializer().nullable },
            lazy { Long.serializer().nullable },
        )

        /** Builds a decoded profile: bit n of [seen] tells that element n was present; absent optional ones stay null. */
        @OptIn(InternalSerializationApi::class)
        operator fun invoke(
            seen: Int,
            id: String?,
            name: String?,
            type: ProfileType?,
            serverUrl: String?,
            username: String?,
            password: String?,
            m3uUrl: String?,
            epgUrl: String?,
            createdAt: Long,
            expiresAt: Long?,
            lastRefreshedAt: Long?,
        ): IptvProfile {
            // 263 is bits 0, 1, 2 and 8 (1 + 2 + 4 + 256), meaning id, name, type and createdAt,
            // the only properties without defaults. With seen = 7 the and gives 7, not 263, so
            // createdAt counts as missing and the call throws, naming the missing fields through
            // the serializer's descriptor.
            if (seen and 263 != 263) throwMissingFieldException(seen, 263, IptvProfileSerializer.descriptor)
            // Past the check, the three required references are asserted non-null. Bits 3 to 7 (8
            // to 128) gate the five optional strings and bits 9 and 10 (512, 1024) gate the two
            // optional timestamps, so seen = 263 yields a profile with all seven optional values
            // null. createdAt is a primitive and needs no gate, because bit 8 is already proven
            // set.
            return IptvProfile(
                id!!,
                name!!,
                type!!,
                if (seen and 8 != 0) serverUrl else null,
                if (seen and 16 != 0) username else null,
                if (seen and 32 != 0) password else null,
                if (seen and 64 != 0) m3uUrl else null,
                if (seen and 128 != 0) epgUrl else null,
                createdAt,
                if (seen and 512 != 0) expiresAt else null,
                if (seen and 1024 != 0) lastRefreshedAt else null,
            )
        }
    }
}
