/*
 * A serializable update-check reply in which every field has a default, so missing keys decode to
 * those defaults.
 */
package app.update

import kotlinx.serialization.Serializable

@Serializable
data class AppUpdateResponse(
    val ok: Boolean = false,
    val updateAvailable: Boolean = false,
    val latest: ReleaseInfo? = null,
)
