/*
 * Suspend lambda that checks the activation status once per run and, depending on kind, may pass
 * the "activation" route with a NavRouteAction to navController.a.
 */
package app.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.iptv.ActivationStatus
import app.iptv.DeviceActivation
import g7.a
import kotlinx.coroutines.CoroutineScope

class ActivationStatusCoroutine(
    val navController: NavHostController,
    val stateFlow: State<DeviceActivation>,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                // Kind 0 reacts to PENDING, BLOCKED, REVOKED or EXPIRED; ACTIVE and any other
                // status leave navigation alone.
                if (listOf(ActivationStatus.PENDING, ActivationStatus.BLOCKED, ActivationStatus.REVOKED, ActivationStatus.EXPIRED).contains(stateFlow.value.status)) {
                    navController.a("activation", NavRouteAction.RESET_STATE_A)
                }
            }
            else -> {
                // Other kinds act only for an ACTIVE device that cannot open the app and has no
                // pairing ticket.
                if (stateFlow.value.status == ActivationStatus.ACTIVE && !stateFlow.value.canOpenApp && stateFlow.value.pairingTicket == null) {
                    val current = navController.currentBackStackEntry
                    // Skipping this when "activation" is already the current route keeps repeated
                    // runs from calling a() again.
                    if (current?.destination?.route != "activation") {
                        navController.a("activation", NavRouteAction.RESET_STATE_B)
                    }
                }
            }
        }
    }
}
