/*
 * Ends a built text by appending an Int and a closing character, then returning the whole.
 */
package text

/** The tail of a generated toString: the last value and the closing character appended, the text returned. */
object StringBuilders {
    @JvmStatic
    fun finish(builder: StringBuilder, value: Int, end: Char): String = builder.append(value).append(end).toString()
}
