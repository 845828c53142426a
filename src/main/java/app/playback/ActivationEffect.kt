/*
 * Runs one of the activity's launched effects, chosen by kind. Only kind 1 is defined: it passes
 * the activity and the profile view model to checkPendingLogin.
 */
package app.playback

import app.account.ui.ProfileViewModel
import com.elrino.iptv.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Effect bodies launched from MainActivityScreen, picked by [kind]. Kind 1 hands a pairing token that the
 * activity received (phnx://pair?token=) to the profile view model: checkPendingLogin.
 */
class ActivationEffect(
    private val activity: MainActivity,
    private val profileViewModel: ProfileViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // kind is fixed when the effect is built, so every run of one instance takes the same
        // branch.
        when (kind) {
            // Any other kind throws IllegalArgumentException when run, so a builder must pass 1.
            1 -> checkPendingLogin(activity, profileViewModel)
            else -> throw IllegalArgumentException("ActivationEffect kind $kind")
        }
    }
}
