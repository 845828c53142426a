/*
 * Calls callback with the negation of the stored flag, so a flag of true calls callback(false).
 * Both kinds behave identically.
 */
package app.settings2

import kotlin.jvm.internal.Lambda

class ToggleAction(
    @JvmField val callback: (Boolean) -> Unit,
    @JvmField val flag: Boolean,
    @JvmField val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                callback(!flag)
            }
            else -> {
                callback(!flag)
            }
        }
    }
}
