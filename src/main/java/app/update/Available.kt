/*
 * An UpdateState variant that carries only the release it refers to.
 */
package app.update

data class Available(
    val release: ReleaseInfo,
) : UpdateState
