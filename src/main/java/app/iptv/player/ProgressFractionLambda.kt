/*
 * Returns amount over 10 for variant 0, otherwise over 100, as a Float; 75 gives 7.5 or 0.75.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda

class ProgressFractionLambda(
    val amount: Int,
    val variant: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (variant) {
            0 -> amount / 10.0f
            else -> amount / 100.0f
        }
    }
}
