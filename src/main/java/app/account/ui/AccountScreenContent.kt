/*
 * Draws the account screen as a full-size box with a background gradient and a centred, padded
 * column, then picks one onboarding screen to show inside it. Callers build it with the two layout
 * flags, the activation state and the callbacks, then call it as a composable. Each branch
 * receives only the callbacks it needs.
 */
package app.account.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation

class AccountScreenContent(
    private val isPrimary: Boolean,
    private val isCompact: Boolean,
    private val state: DeviceActivation,
    private val onRetry: () -> Unit,
    private val onSync: () -> Unit,
    private val onSignOut: (String, String) -> Unit,
    private val onSignIn: () -> Unit,
    private val signInContent: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The primary variant gets a three-stop gradient that darkens downwards. Otherwise both
        // stops are transparent, so no background shows.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = if (isPrimary) {
                            listOf(
                                Color.White.copy(alpha = 0.045f),
                                Color(0x12000000),
                                Color.Black.copy(alpha = 0.18f),
                            )
                        } else {
                            listOf(
                                Color.Transparent,
                                Color.Transparent,
                            )
                        },
                    ),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Padding follows both flags, horizontal then vertical: primary is 16 and 14 dp when
            // compact or 22 and 16 dp, otherwise 18 and 20 dp when compact or 32 and 28 dp.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        horizontal = if (isPrimary) if (isCompact) 16.dp else 22.dp else if (isCompact) 18.dp else 32.dp,
                        vertical = if (isPrimary) if (isCompact) 14.dp else 16.dp else if (isCompact) 20.dp else 28.dp,
                    ),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Order matters here. The primary flag wins over any state, so a primary screen
                // shows the migration screen even when the activation is active without a profile.
                // Only after that is an active activation lacking a profile sent to the profile
                // selector. Every other case, including active with a profile, falls to the login
                // section.
                when {
                    isPrimary ->
                        OnboardingScreens.showMigrationScreen(
                            state = state,
                            onRetry = onRetry,
                            onSync = onSync,
                        )

                    state.status == ActivationStatus.ACTIVE && state.userProfile == null ->
                        OnboardingScreens.showProfileSelector(state = state, onSignOut = onSignOut)

                    else ->
                        OnboardingScreens.showLoginSection(state = state, onSignIn = onSignIn, signInContent = signInContent)
                }
            }
        }
    }
}
