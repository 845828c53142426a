package yb

/** kotlin.jvm.functions.Function5 under its obfuscated name. */
typealias h_2 = Function5<Any?, Any?, Any?, Any?, Any?, Any?>
