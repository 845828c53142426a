package yb

/** kotlin.jvm.functions.Function4 under its obfuscated name. */
typealias g_2 = Function4<Any?, Any?, Any?, Any?, Any?>

/** `j(a, b, c, d)` is invoke. */
fun Function4<Any?, Any?, Any?, Any?, Any?>.j(a: Any?, b: Any?, c: Any?, d: Any?): Any? = invoke(a, b, c, d)
