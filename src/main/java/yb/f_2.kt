package yb

/** kotlin.jvm.functions.Function3 under its obfuscated name. */
typealias f_2 = Function3<Any?, Any?, Any?, Any?>
