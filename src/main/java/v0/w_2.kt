/*
 * Fetches Material 3's LocalColorScheme once, through reflection on its static getter, and shares
 * it under two names.
 */
package v0

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal

/** Obfuscated ColorSchemeKt: [a] is LocalColorScheme (MaterialTheme.colorScheme). */
object w_2 {
    /**
     * getMethod finds the public static getter, and invoke(null) calls it with no receiver; a
     * missing method fails w_2's initialisation. localColors holds the same object, so reading
     * either name in a composition gives the same scheme.
     */
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val a: ProvidableCompositionLocal<ColorScheme> = Class.forName("androidx.compose.material3.ColorSchemeKt")
        .getMethod("getLocalColorScheme").invoke(null) as ProvidableCompositionLocal<ColorScheme>

    /** The guide's name for [a]. */
    @JvmField
    val localColors: ProvidableCompositionLocal<ColorScheme> = a
}
