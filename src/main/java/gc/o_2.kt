package gc

/** R8-merged kotlin.text.StringsKt: each member hands on to its real function. */
object o_2 {
    /** contains */
    @JvmStatic fun H0(text: CharSequence, other: CharSequence, ignoreCase: Boolean): Boolean = text.contains(other, ignoreCase)

    /** take, count first */
    @JvmStatic fun k1(count: Int, text: String): String = text.take(count)

    /** trim */
    @JvmStatic fun l1(text: String): CharSequence = text.trim()
}
