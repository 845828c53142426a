/*
 * Reads the single RowScope instance by reflection and applies weight inside it.
 */
package x

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier

/** Obfuscated RowScopeInstance: [a] is the row scope object. */
object g1_2 {
    /**
     * The static INSTANCE field is read once at load, with a null receiver since it is static.
     */
    @JvmField
    val a: RowScope = Class.forName("androidx.compose.foundation.layout.RowScopeInstance")
        .getField("INSTANCE").get(null) as RowScope

    /** modifier.weight(weight) in the row scope (fill at its default, true). */
    @JvmStatic
    fun a(scope: RowScope, modifier: Modifier, weight: Float): Modifier = with(scope) { modifier.weight(weight) }
}
