/*
 * Groups a saved activation status, session token, timing values, account id and user profile,
 * each nullable.
 */
package app.settings

import app.iptv.ActivationStatus
import app.iptv.PhnxUserProfile

data class SavedActivation(
    val status: ActivationStatus?,
    val sessionToken: String?,
    val expiresAt: Long?,
    val lastCheckedAt: Long?,
    val accountId: String?,
    val userProfile: PhnxUserProfile?
)
