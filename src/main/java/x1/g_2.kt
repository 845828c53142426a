/*
 * Exposes the Fill draw style as a static DrawStyle field.
 */
package x1

import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill

/** Obfuscated Fill: [a] is the object. */
object g_2 {
    @JvmField
    val a: DrawStyle = Fill
}
