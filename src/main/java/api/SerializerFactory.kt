/*
 * Supplies list serializers as zero-argument functions: invoking an instance returns an
 * ArrayListSerializer of longs when kind is 0 and of DeviceCommandDtoSerializer elements for any
 * other kind, with one companion instance for each case.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package api

import kotlin.jvm.internal.Lambda
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.LongSerializer

/** Builds list serializers on demand; [kind] selects the element serializer. */
internal class SerializerFactory(arity: Int, @JvmField val kind: Int) : Lambda<Any>(arity), () -> Any {
    /**
     * Each call builds a new serializer; nothing is cached.
     */
    override operator fun invoke(): Any = when (kind) {
        0 -> ArrayListSerializer(LongSerializer)
        else -> ArrayListSerializer(DeviceCommandDtoSerializer)
    }

    companion object {
        @JvmField
        val LONG_LIST = SerializerFactory(0, 0)

        @JvmField
        val DEVICE_COMMAND_LIST = SerializerFactory(0, 1)
    }
}
