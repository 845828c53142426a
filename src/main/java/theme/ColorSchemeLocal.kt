/*
 * Provides a ColorScheme through a composition local; where none is provided, the default is built
 * when read, from v0.w_2.a's current value.
 */
package theme

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf

/** The composition local of [ColorScheme]: MaterialTheme.colorScheme (v0.w_2.a) where it is read. */
object ColorSchemeLocal {
    @JvmField
    val local: CompositionLocal<ColorScheme> = compositionLocalWithComputedDefaultOf { ColorScheme(v0.w_2.a.currentValue) }
}
