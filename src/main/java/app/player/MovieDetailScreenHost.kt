/*
 * Wraps a call to Screens.Content in a two-argument lambda that keeps every argument of that call
 * as a field.
 */
package app.player

import screens.Screens
import kotlin.jvm.internal.Lambda

class MovieDetailScreenHost(
    @JvmField val items: List<*>?,
    @JvmField val primaryAction: Function1<*, *>?,
    @JvmField val secondaryAction: Function1<*, *>?,
    @JvmField val extraItems: List<*>?,
    @JvmField val itemsByKey: Map<*, *>?,
    @JvmField val selectedKeys: Set<*>?,
    @JvmField val content: Function2<*, *, *>?,
    @JvmField val changedFlags: Int,
    @JvmField val defaultFlags: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {

    // Recomposes the screen with updated change flags
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as y0.g0_2
        // Bit 1 is set on changedFlags before it goes through y0.q_2.M, so 6 becomes 7 and 7 stays
        // 7. defaultFlags passes through unchanged.
        val updatedFlags = y0.q_2.M(changedFlags or 1)
        val defaults = this.defaultFlags
        Screens.Content(items, primaryAction, secondaryAction, extraItems, itemsByKey, selectedKeys, content, composer, updatedFlags, defaults)
        return Unit
    }
}
