package b0

/** Obfuscated bag of string and hash steps R8 outlined from several places. */
object w_2 {
    /** StringBuilder(prefix).append(value).append(suffix). */
    @JvmStatic
    fun p(prefix: String, value: Int, suffix: String): StringBuilder = StringBuilder(prefix).append(value).append(suffix)

    /** prefix + value. */
    @JvmStatic
    fun k(prefix: String, value: String): String = prefix + value
}
