/*
 * An UpdateState variant that carries only its release, shaped like Available.
 */
package app.update

data class Installing(
    val release: ReleaseInfo,
) : UpdateState
