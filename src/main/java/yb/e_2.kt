package yb

/** kotlin.jvm.functions.Function2 under its obfuscated name. */
typealias e_2 = Function2<Any?, Any?, Any?>
