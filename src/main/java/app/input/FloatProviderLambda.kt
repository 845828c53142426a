/*
 * A zero-argument lambda whose invoke returns the captured value for every kind.
 */
package app.input

import kotlin.jvm.internal.Lambda

class FloatProviderLambda(
    @JvmField val value: Float,
    @JvmField val kind: Int
) : Lambda<Float>(0), () -> Float {
    override fun invoke(): Float = when (kind) {
        0 -> this.value
        else -> this.value
    }
}
