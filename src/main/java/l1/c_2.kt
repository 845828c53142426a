package l1

/** Obfuscated name of [androidx.compose.runtime.saveable.SaveableStateHolder]. */
typealias c_2 = androidx.compose.runtime.saveable.SaveableStateHolder
