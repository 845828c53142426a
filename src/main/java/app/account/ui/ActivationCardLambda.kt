/*
 * Adapts AccountScreenContent to a lambda that takes a composer. invoke passes its eight fields
 * through unchanged and runs the resulting content within the caller's composition, so all
 * onboarding decisions stay in AccountScreenContent.
 */
package app.account.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.iptv.DeviceActivation

/**
 * The activation card's content (ab.ScreenSectionLambda kind 3): the onboarding screens of [AccountScreenContent],
 * with the card's arguments in the same order.
 */
class ActivationCardLambda(
    private val primary: Boolean,
    private val compact: Boolean,
    private val activation: DeviceActivation,
    private val onRetry: () -> Unit,
    private val onSync: () -> Unit,
    private val onCreate: (Any?, Any?) -> Unit,
    private val onSignIn: () -> Unit,
    private val onMigrate: (Any?) -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * A new AccountScreenContent is built on every invocation and run with changed fixed at 1; the
     * changed argument is not used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = {
            AccountScreenContent(primary, compact, activation, onRetry, onSync, onCreate, onSignIn, onMigrate).invoke()
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
