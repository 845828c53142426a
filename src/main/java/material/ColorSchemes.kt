/*
 * Provides the app's four screen colours through a static composition local, whose default applies
 * wherever no provider is in scope.
 */
package material

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The composition local of the app's colours; the dark PHNX colours where no theme provides others. */
object ColorSchemes {
    @JvmField
    val LOCAL: ProvidableCompositionLocal<ColorScheme> = staticCompositionLocalOf {
        // Each Color's packed ULong value is stored as a Long holding the same bits.
        ColorScheme(
            Color(0xFF17171D).value.toLong(),
            Color(0xFFE53935).value.toLong(),
            Color(0x33FFFFFF).value.toLong(),
            Color(0xFFCFCFD6).value.toLong(),
        )
    }
}
