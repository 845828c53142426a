package gc

/** R8-merged kotlin.text StringsKt (StringsJVM, StringNumberConversions): each member hands on to its real function. */
object w_2 {
    /** startsWith */
    @JvmStatic fun D0(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)

    /** toIntOrNull */
    @JvmStatic fun E0(text: String): Int? = text.toIntOrNull()
}
