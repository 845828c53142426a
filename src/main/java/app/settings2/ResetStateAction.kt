package app.settings2

import kotlin.jvm.internal.Lambda

class ResetStateAction(
    @JvmField val valueState: y0.w0_2<Any?>,
    @JvmField val flagState: y0.w0_2<Any?>,
    @JvmField val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Both kinds clear the value and set the flag to true. The else branch also reads
     * settingsItems but does not use it.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                valueState.value = null
                flagState.value = true
            }
            else -> {
                val items = settingsItems
                valueState.value = null
                flagState.value = true
            }
        }
    }
}
