package app.di

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.account.ui.AccountScreenContent
import app.account.ui.ProfileViewModel
import kotlin.jvm.internal.Lambda

/**
 * Screen bodies handed to AppScaffold.Screen, picked by [kind]. Kind 1 is the activation screen shown while the
 * app may not be opened: the onboarding screens of AccountScreenContent, driven by the view model's state.
 */
class ScreenContent(private val captured: Any?, private val kind: Int) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = when (kind) {
            1 -> { { ActivationScreen(captured as ProfileViewModel) } }
            else -> throw IllegalArgumentException("ScreenContent kind $kind")
        }
        (body as Function2<Composer, Int, Any?>).invoke(composer, changed)
    }
}

/** Narrower than 600 dp is compact; the pairing setup (after a server profile is made) is the primary layout. */
@Composable
fun ActivationScreen(profileViewModel: ProfileViewModel) {
    val state by profileViewModel.profileState.collectAsState()
    BoxWithConstraints(Modifier.fillMaxSize()) {
        AccountScreenContent(
            state.showPairingSetup,
            maxWidth < 600.dp,
            state,
            profileViewModel::requestCode,
            profileViewModel::refreshStatus,
            profileViewModel::createProfile,
            profileViewModel::refresh,
            profileViewModel::migrateProfile,
        ).invoke()
    }
}
