/*
 * Shares one empty stack-trace array, so callers need not allocate their own.
 */
package w

/** Obfuscated holder of a constant R8 merged out of the library: the empty stack trace its cancellation exceptions carry. */
object b_2 {
    @JvmField
    val a: Array<StackTraceElement> = emptyArray()
}
