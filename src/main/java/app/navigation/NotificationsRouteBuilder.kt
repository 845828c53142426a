/*
 * Builds the "notifications" destination: each call reads expiry, status and profile fields from
 * notificationsState and reduceMotion from filterState. It builds or reuses a select callback and
 * a back callback, both holding navController. It then hands these values, with a wrapped
 * StateContentLambda, to ScreenFrame.scaffold under the "notifications" label.
 */
package app.navigation

import y0.*
import app.navigation.NavigationCallback as NavigateLambda
import app.navigation.NavigationAction as NavActionLambda
import app.iptv.DeviceActivation as AppUiState
import app.iptv.AppSettingsState as Preferences

import notifications.StateContentLambda

import app.catalog.screen.CatalogUiKt as ScreenFrame

/** Navigation destination for the "notifications" route. */
class NotificationsRouteBuilder(
    private val navController: g7.u_2,
    private val isExpanded: Boolean,
    private val notificationsState: y0.l2_2,
    private val filterState: y0.l2_2
) : kotlin.jvm.internal.Lambda<Any?>(4), yb.g_2 {

    override fun invoke(
        o1: Any?,
        o2: Any?,
        o3: Any?,
        o4: Any?
    ): Any? {
        // Only o3 is read, and it must be a y0.g0_2 or the cast throws; o1, o2 and o4 are never
        // used.
        val composer = o3 as y0.g0_2
        val navController = this.navController
        val selectChanged = composer.h(navController)
        var onSelect = composer.Q()
        val empty = y0.k_2.a
        // A new NavigateLambda is built and stored only when the check on navController is true or
        // the slot holds the empty marker; otherwise the value from composer.Q() is passed on as
        // it is.
        if (selectChanged || onSelect === empty) {
            onSelect = NavigateLambda(navController, 4)
            composer.l0(onSelect)
        }
        val notificationsState = this.notificationsState
        // Each read casts notificationsState.value to AppUiState again, so a value of any other
        // type throws ClassCastException.
        val lastUpdated = (notificationsState.value as AppUiState).expiresAt
        val filter = (notificationsState.value as AppUiState).status
        val filterState = this.filterState
        val enabled = (filterState.value as Preferences).reduceMotion
        val profile = (notificationsState.value as AppUiState).userProfile
        // A null userProfile leaves title and subtitle null instead of failing.
        val title = profile?.displayName
        val profileAgain = (notificationsState.value as AppUiState).userProfile
        val subtitle = profileAgain?.avatarId
        val backChanged = composer.h(navController)
        var onBack = composer.Q()
        if (backChanged || onBack === empty) {
            onBack = NavActionLambda(navController, 9)
            composer.l0(onBack)
        }
        // The content lambda receives the two state holders themselves, not the values read above.
        val content = i1.n_2.d(1184753580, StateContentLambda(notificationsState, 8, filterState), composer)
        ScreenFrame.scaffold(
            "notifications",
            onSelect as yb.c_2,
            isExpanded,
            lastUpdated,
            filter,
            enabled,
            title,
            subtitle,
            onBack as yb.a_2,
            content,
            composer,
            805306374,
            0
        )
        // Every call returns the same jb.e0_2.a value.
        return jb.e0_2.a
    }
}
