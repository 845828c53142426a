/*
 * Error variant of SearchResult that carries only a message.
 */
package app.titles

data class ErrorResult(
    val message: String
) : SearchResult() {
    override fun toString(): String = "Error(message=$message)"
}
