/*
 * An UpdateState variant that pairs a release with an integer progress value.
 */
package app.update

data class Downloading(
    val release: ReleaseInfo,
    val progress: Int,
) : UpdateState
