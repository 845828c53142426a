package y0

/** Obfuscated name of [androidx.compose.runtime.ProvidedValue]. */
typealias n1_2 = androidx.compose.runtime.ProvidedValue<*>
