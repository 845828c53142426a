/*
 * Reads the single BoxScope instance by reflection, for calling the box extensions.
 */
package x

import androidx.compose.foundation.layout.BoxScope

/** Obfuscated BoxScopeInstance: [a] is the box scope object (its members are in s_2.kt). */
object t_2 {
    @JvmField
    val a: BoxScope = Class.forName("androidx.compose.foundation.layout.BoxScopeInstance")
        .getField("INSTANCE").get(null) as BoxScope
}
