package app.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui4.UiHelpers

/**
 * Composable bodies and callbacks of the shell, picked by kind. Kind 7 is the scaffold's header: the tabs
 * (UiHelpers.navigationTabs) for the route [first] with the navigate callback [third].
 */
class SharedCallbacks(private val first: Any?, private val kind: Int, private val third: Any?) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = when (kind) {
            7 -> { { UiHelpers.navigationTabs(first as String, third as (String) -> Unit) } }
            else -> throw IllegalArgumentException("SharedCallbacks kind $kind")
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
