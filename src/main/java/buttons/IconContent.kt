/*
 * Draws the icon inside an icon button, as a function of the composer and changed flags whose
 * drawing is chosen by kind.
 */
package buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Lambda

/** Icon contents of icon buttons, picked by [kind]; kind 1 is the copy icon of the device identifier. */
class IconContent(private val kind: Int, private val compact: Boolean) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Only kind 1 is known; any other kind throws when invoked, not when constructed.
        val body: @Composable () -> Unit = when (kind) {
            // compact shrinks the icon from 24 dp to 20 dp; the French label is what accessibility
            // services read.
            1 -> { { Icon(Icons.Rounded.ContentCopy, "Copier l’identifiant", Modifier.size(if (compact) 20.dp else 24.dp), tint = Color.White) } }
            else -> throw IllegalArgumentException("IconContent kind $kind")
        }
        (body as Function2<Composer, Int, Any?>).invoke(composer, changed)
    }
}
