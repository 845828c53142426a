package z

<<<<<<< HEAD
/** Obfuscated name of [androidx.compose.foundation.lazy.LazyItemScope]. */
=======
/** androidx.compose.foundation.lazy.LazyItemScope */
>>>>>>> shell
typealias b_2 = androidx.compose.foundation.lazy.LazyItemScope
