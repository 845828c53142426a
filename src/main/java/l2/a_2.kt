package l2

/** Obfuscated bag of the graphics InlineClassHelper throw helpers. */
object a_2 {
    /** throwIllegalArgumentException(message). */
    @JvmStatic
    fun c(message: String) {
        throw IllegalArgumentException(message)
    }
}
