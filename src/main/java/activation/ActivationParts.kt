/*
 * Composable pieces of the activation screen. Each runs inside the composer its caller passes,
 * through ComposerHelpers.compose, rather than through a @Composable signature. They share one
 * accent colour for the badge, the main button, and the field border and cursor, and both buttons
 * draw their inside through ButtonContent. fieldColors is the one part that returns a value: it
 * builds the colours inside the compose block and carries them out through a local variable. The
 * flags and changed parameters are taken but never read.
 */
package activation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import runtime.ComposerHelpers.compose

/** The activation screen's parts, called with the composer as the decompiled column calls them. */
object ActivationParts {
    /**
     * Color.value is the packed 64-bit colour, so this holds white's packed bits as a Long, not a
     * 32-bit ARGB int.
     */
    @JvmField val TITLE_COLOR: Long = Color.White.value.toLong()

    private val accent = Color(0xFFE53935)

    /** The round badge with the device icon at the top of the column, [size] dp across. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun logo(icon: ImageVector, size: Int, composer: Composer, changed: Int) = compose(composer) {
        // The badge is size dp across, with the accent at 18% alpha behind it. The icon takes 55%
        // of that, so size 96 gives a 52.8 dp icon.
        Box(Modifier.size(size.dp).background(accent.copy(alpha = 0.18f), CircleShape), contentAlignment = Alignment.Center) {
            // With no content description, accessibility services skip the icon.
            Icon(icon, null, Modifier.size((size * 0.55f).dp), tint = Color.White)
        }
    }

    /** The full-width main button: [icon] and [label], disabled when not [enabled]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun primaryButton(flags: Int, icon: ImageVector?, label: String, composer: Composer, onClick: () -> Unit, enabled: Boolean) = compose(composer) {
        // Fixed 48 dp height. When enabled is false the button ignores clicks.
        Button(
            onClick, Modifier.fillMaxWidth().height(48.dp), enabled = enabled, shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(containerColor = accent, contentColor = Color.White),
        ) { ButtonContent(icon, label) }
    }

    /** The full-width secondary button; while [busy] it shows progress and takes no click. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun secondaryButton(flags: Int, icon: ImageVector, label: String, composer: Composer, onClick: () -> Unit, busy: Boolean) = compose(composer) {
        // busy disables the button, so no click reaches onClick while the spinner shows.
        OutlinedButton(onClick, Modifier.fillMaxWidth().height(46.dp), enabled = !busy, shape = RoundedCornerShape(14.dp)) {
            // The 18 dp spinner takes the place of the icon and label.
            if (busy) CircularProgressIndicator(Modifier.size(18.dp), color = Color.White, strokeWidth = 2.dp)
            else ButtonContent(icon, label)
        }
    }

    /** The colours of the migration code field on the dark screen. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun fieldColors(composer: Composer): TextFieldColors {
        // Filled inside the block below. compose must run that block before returning, otherwise
        // colors!! throws NullPointerException.
        var colors: TextFieldColors? = null
        compose(composer) {
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color.White, unfocusedTextColor = Color.White, focusedBorderColor = accent,
                unfocusedBorderColor = Color.White.copy(alpha = 0.24f), focusedLabelColor = Color.White,
                unfocusedLabelColor = Color(0xFFB9B9C2), cursorColor = accent,
            )
        }
        return colors!!
    }

    /** A notice under the column, such as an onboarding error. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun notice(text: String, composer: Composer, changed: Int) = compose(composer) {
        // Adds 10 dp above the notice so it does not touch the part above it.
        Spacer(Modifier.height(10.dp))
        // The background comes before the padding, so the tinted rounded box includes the 10 dp
        // inset around the text.
        Text(
            text, Modifier.fillMaxWidth().background(Color(0x26FF8392), RoundedCornerShape(10.dp)).padding(10.dp),
            color = Color(0xFFFF8392), fontSize = 12.sp,
        )
    }

    @Composable
    private fun ButtonContent(icon: ImageVector?, label: String) {
        // The row is centred, so the icon and label sit together in the middle of the button.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center) {
            // A null icon, which only the primary button allows, leaves just the label with no 8
            // dp gap.
            if (icon != null) {
                Icon(icon, null, Modifier.size(18.dp))
                Spacer(Modifier.width(8.dp))
            }
            Text(label, fontSize = 15.sp)
        }
    }
}
