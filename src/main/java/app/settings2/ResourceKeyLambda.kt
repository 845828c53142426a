/*
 * Wraps one of two profile-derived keys in state chosen by caseIndex. Case 0 keeps the stored
 * avatar id only if it is a key of FamilyAvatar.labels, otherwise uses "family". Any other index
 * uses the display name, or "user1" when it is blank.
 */
package app.settings2

import app.iptv.PhnxUserProfile as UserProfile
import kotlin.jvm.internal.Lambda
import app.input.FamilyAvatar
import runtime.ComposableFactory

class ResourceKeyLambda(
    val preference: UserProfile,
    val caseIndex: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> {
                val avatarKeys = FamilyAvatar.labels
                val stored = preference.avatarId
                // Unknown or missing avatar keys fall back to the default one.
                val key = stored.takeIf { it in avatarKeys.keys } ?: "family"
                ComposableFactory.stateOf(key)
            }
            else -> {
                val memberId = preference.displayName
                val resourceKey = if (memberId.isBlank()) "user1" else memberId
                ComposableFactory.stateOf(resourceKey)
            }
        }
    }
}
