package app.settings2

import kotlin.jvm.internal.Lambda

class ResetStateAction(
    @JvmField val valueState: y0.w0_2,
    @JvmField val flagState: y0.w0_2,
    @JvmField val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    /**
     * Both kinds clear the value and set the flag to true.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                valueState.value = null
                flagState.value = true
            }
            else -> {
                valueState.value = null
                flagState.value = true
            }
        }
    }
}
