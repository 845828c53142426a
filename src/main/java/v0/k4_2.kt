/*
 * Fetches material3's LocalTypography once, at class initialisation, by calling its public getter
 * reflectively. The same composition local is then exposed under two names, a and localTypography.
 */
package v0

import androidx.compose.material3.Typography
import androidx.compose.runtime.ProvidableCompositionLocal

/** Obfuscated TypographyKt: [a] is LocalTypography (MaterialTheme.typography). */
object k4_2 {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val a: ProvidableCompositionLocal<Typography> = Class.forName("androidx.compose.material3.TypographyKt")
        .getMethod("getLocalTypography").invoke(null) as ProvidableCompositionLocal<Typography>

    /** The guide's name for [a]. */
    @JvmField
    val localTypography: ProvidableCompositionLocal<Typography> = a
}
