package l1

/** Obfuscated name of the SaveableStateHolder implementation, seen through its interface. */
typealias d_2 = androidx.compose.runtime.saveable.SaveableStateHolder
