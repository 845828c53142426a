package z0

/** Obfuscated name of [androidx.compose.runtime.collection.MutableVector]. */
typealias b_2<T> = androidx.compose.runtime.collection.MutableVector<T>
