package yb

/** kotlin.jvm.functions.Function1 under its obfuscated name. */
typealias c_2 = Function1<Any?, Any?>
