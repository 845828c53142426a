/*
 * Turns a kind number into a composable body and runs it with the caller's composer. Kind 1
 * collects the profile view model's state and builds the activation card from it, wiring each of
 * the view model's actions into one of the card's callbacks.
 */
package app.di

import ab.ScreenSectionLambda
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import app.account.ui.ProfileViewModel
import kotlin.jvm.internal.Lambda

/**
 * Screen bodies handed to AppScaffold.Screen, picked by [kind]. Kind 1 is the activation screen shown while the
 * app may not be opened: the onboarding screens of AccountScreenContent, driven by the view model's state.
 */
class ScreenContent(private val captured: Any?, private val kind: Int) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * The body is called as a function of the composer and change flags, passing on the caller's
     * flags unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = when (kind) {
            // For kind 1, captured must be a ProfileViewModel; anything else fails the cast when
            // the body runs.
            1 -> { { ActivationScreen(captured as ProfileViewModel) } }
            else -> throw IllegalArgumentException("ScreenContent kind $kind")
        }
        (body as Function2<Composer, Int, Any?>).invoke(composer, changed)
    }
}

/**
 * The activation card (ab.ScreenSectionLambda kind 3) over the whole screen: the onboarding screens of
 * AccountScreenContent, driven by the view model's state; the pairing setup (after a server profile is made) is
 * the primary layout.
 */
@Composable
@Suppress("UNCHECKED_CAST")
fun ActivationScreen(profileViewModel: ProfileViewModel) {
    // Each new profile state recomposes this function and rebuilds the card with that state.
    val state by profileViewModel.profileState.collectAsState()
    // The method references are cast to untyped function types, so an argument of the wrong type
    // fails only when the card calls the function.
    val card = ScreenSectionLambda(
        state.showPairingSetup,
        state,
        profileViewModel::requestCode,
        profileViewModel::refreshStatus,
        profileViewModel::createProfile as (Any?, Any?) -> Unit,
        profileViewModel::refresh,
        profileViewModel::migrateProfile as (Any?) -> Unit,
    )
    // The card is wrapped with a fixed integer key before it goes to x.c_2.a along with a
    // full-size modifier.
    x.c_2.a(Modifier.fillMaxSize(), null, i1.n_2.d(-1170322347, card))
}
