/*
 * Models a reply that may carry a user profile, decoded with kotlinx.serialization.
 */
package api

import app.iptv.PhnxUserProfile as UserProfile
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an empty JSON object decodes to ok false, status "error" and no
 * message or profile.
 */
@Serializable
@SerialName("com.elrino.iptv.data.api.UserProfileResponse")
data class UserProfileResponse(
    val ok: Boolean = false,
    val status: String = "error",
    val message: String? = null,
    @SerialName("user_profile") val userProfile: UserProfile? = null,
)
