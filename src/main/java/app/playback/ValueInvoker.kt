/*
 * Calls a one-argument callback with a captured media entry or with its id, with kind picking
 * which; the callback's result is dropped and Unit is returned.
 */
package app.playback

import app.iptv.MediaEntry
import kotlin.jvm.internal.Lambda

class ValueInvoker(
    val callback: Function1<Any?, Any?>,
    val value: MediaEntry,
    val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        // Kinds 0 to 8 pass the entry when even and the id when odd. From 9 to 17, odd kinds pass
        // the entry. Kind 18 and above, or a negative kind, pass the id.
        when (this.kind) {
            0 -> callback.invoke(value)
            1 -> callback.invoke(value.id)
            2 -> callback.invoke(value)
            3 -> callback.invoke(value.id)
            4 -> callback.invoke(value)
            5 -> callback.invoke(value.id)
            6 -> callback.invoke(value)
            7 -> callback.invoke(value.id)
            8 -> callback.invoke(value)
            9 -> callback.invoke(value)
            10 -> callback.invoke(this.value.id)
            11 -> callback.invoke(value)
            12 -> callback.invoke(value.id)
            13 -> callback.invoke(value)
            14 -> callback.invoke(value.id)
            15 -> callback.invoke(value)
            16 -> callback.invoke(value.id)
            17 -> callback.invoke(value)
            else -> callback.invoke(value.id)
        }
        return Unit
    }
}
