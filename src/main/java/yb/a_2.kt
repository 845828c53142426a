package yb

/** kotlin.jvm.functions.Function0 under its obfuscated name. */
typealias a_2 = Function0<Any?>
