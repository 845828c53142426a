/*
 * Always throws; returning Nothing lets it stand where a value is expected.
 */
package errors

object ArgumentErrors {
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
