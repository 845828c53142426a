/*
 * An UpdateState variant whose release may be null, plus a message string.
 */
package app.update

data class UpdateError(
    val release: ReleaseInfo?,
    val message: String,
) : UpdateState
