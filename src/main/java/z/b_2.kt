package z

/** Obfuscated name of [androidx.compose.foundation.lazy.LazyItemScope]. */
typealias b_2 = androidx.compose.foundation.lazy.LazyItemScope
