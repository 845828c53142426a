/*
 * Hands the shell's scaffold call on to UiHelpers.accountSection using a composer that the caller
 * supplies. The parameters are wrapped into one composable lambda, which is then run through its
 * (Composer, Int) form, so the caller's composer drives it.
 */
package app.catalog.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.iptv.ActivationStatus
import app.ui4.UiHelpers

/** Callers' name for the shell's scaffold (UiHelpers.accountSection), reached with an explicit composer. */
object CatalogUiKt {
    /**
     * UiHelpers.accountSection(route, onNavigate, showNotice, expiresAt, status, reduceMotion, profile name,
     * avatar, onProfile, content); the masks of the caller have no defaults left to fill. Its restart lambda is
     * app/navigation/ContentListLambda (ContentListItem), where a left-out onProfile is null.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun scaffold(
        route: String,
        onNavigate: (String) -> Any?,
        showNotice: Boolean,
        expiresAt: Long?,
        status: ActivationStatus?,
        reduceMotion: Boolean,
        profileName: String?,
        avatar: String?,
        onProfile: (() -> Any?)?,
        content: ComposableLambda,
        composer: Composer,
        changed: Int,
        default: Int,
    ) {
        // The callbacks are wrapped so accountSection always gets non-null ones, and a null
        // onProfile becomes a click that does nothing. The body runs with changed set to 1, not
        // with the caller's masks.
        val body: @Composable () -> Unit = {
            UiHelpers.accountSection(route, { onNavigate(it) }, showNotice, expiresAt, status, reduceMotion, profileName, avatar, { onProfile?.invoke() }, content)
        }
        (body as (Composer, Int) -> Unit).invoke(composer, 1)
    }
}
