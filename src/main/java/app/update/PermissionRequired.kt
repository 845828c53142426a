/*
 * An UpdateState variant that carries only its release, like Available and Installing.
 */
package app.update

data class PermissionRequired(
    val release: ReleaseInfo,
) : UpdateState
