/*
 * Builds the activity's top-level content from one class that switches on caseIndex. Case 1 passes
 * a fresh case-0 instance, made from the same captured values, as content to v0.v3_2.a along with
 * two colors from the theme local. Case 0 starts a stored CatalogCoroutine, then fills a box with
 * the navigation host, the banner overlay and the update dialog. Case 2 only forwards five
 * captured values to o.r_2.b, and each case casts the untyped slots to the types its constructor
 * stored.
 */
package app.di

import v0.*
import x.*
import y0.*
import android.os.Bundle
import app.banner.RemoteBannerManager as BannerManager
import app.banner.ui.BannerOverlay
import app.navigation.MainNavigation
import app.ui2.UpdateComposables
import app.ui2.showUpdateDialog
import app.playback.CatalogCoroutine
import app.playback.PlaybackViewModel
import app.account.ui.ProfileViewModel
import com.elrino.iptv.MainActivity

/**
 * For cases 0 and 1 the slots hold the activity, banner manager, profile and playback view models
 * and the bundle; for case 2 they hold modifier, enter, exit, label and content.
 */
class MainContentLambda private constructor(
    val caseIndex: Int,
    val activity: Any?,
    val viewModel: Any?,
    val state: Any?,
    val host: Any?,
    val savedState: Any?,
) : (Any?, Int) -> Any? {

    /**
     * caseIndex is not checked here, so any value other than 0 or 1 reaches the else arm of
     * invoke.
     */
    constructor(
        activity: MainActivity,
        viewModel: BannerManager,
        state: ProfileViewModel,
        host: PlaybackViewModel,
        savedState: Bundle?,
        caseIndex: Int,
    ) : this(caseIndex, activity, viewModel, state, host, savedState)

    // Re-invokes o.r_2.b with the captured arguments; always case 2.
    constructor(
        modifier: o1.q_2,
        enter: o.h0_2,
        exit: o.i0_2,
        label: String?,
        content: i1.h_2,
        changed: Int,
    ) : this(2, modifier, enter, exit, label, content)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Int): Any? {
        return when (caseIndex) {
            0 -> {
                val composerImpl = composer as y0.g0_2
                val bannerManager = viewModel as BannerManager
                val mainActivity = activity as MainActivity
                // T gets bit 0 and whether the low two bits differ from 2; for changed 6, changed
                // and 3 is 2, so the verdict is false.
                val shouldCompose = composerImpl.T(changed and 1, (changed and 3) != 2)
                val result = Unit
                if (shouldCompose) {
                    // Boolean or calls h on both keys every time; the CatalogCoroutine is rebuilt
                    // and stored only when either h is true or the slot holds the sentinel.
                    val keysChanged = composerImpl.h(mainActivity) or composerImpl.h(bannerManager)
                    var startEffect = composerImpl.Q()
                    val empty = y0.k_2.a
                    if (keysChanged || startEffect === empty) {
                        startEffect = CatalogCoroutine(mainActivity, bannerManager, null, 2)
                        composerImpl.l0(startEffect)
                    }
                    // The constant Unit is the key, passed with the stored lambda cast to a
                    // two-argument function.
                    y0.q_2.i(result, composerImpl, startEffect as Function2<Any?, Any?, Any?>)
                    val fillMaxSize = x.i1_2.c
                    val profileViewModel = state as ProfileViewModel
                    val playbackViewModel = host as PlaybackViewModel
                    val bundle = savedState as Bundle?
                    val measurePolicy = x.o_2.d(o1.b_2.j, false)
                    val keyHash = composerImpl.T.hashCode()
                    val locals = composerImpl.l()
                    val materialized = o1.a_2.c(fillMaxSize, composerImpl)
                    val nodeFactory = o2.f_2.b
                    composerImpl.e0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.o0()
                    }
                    y0.q_2.L(measurePolicy, composerImpl, o2.f_2.e)
                    y0.q_2.L(locals, composerImpl, o2.f_2.d)
                    y0.q_2.L(keyHash, composerImpl, o2.f_2.f)
                    y0.q_2.H(composerImpl, o2.f_2.g)
                    y0.q_2.L(materialized, composerImpl, o2.f_2.c)
                    val intent = mainActivity.intent
                    val routeState = mainActivity.openChannelIntentState
                    // A missing extra reads as false.
                    val openNotifications = intent.getBooleanExtra("open_notifications", false)
                    val route = routeState.value as String?
                    val activityChanged = composerImpl.h(mainActivity)
                    var onAction = composerImpl.Q()
                    // MainActivityAction is rebuilt only when h is true for the activity or the
                    // slot is empty, so otherwise the same stored instance reaches the navigation
                    // host.
                    if (activityChanged || onAction === empty) {
                        onAction = MainActivityAction(mainActivity, 0)
                        composerImpl.l0(onAction)
                    }
                    // The last argument is true only when routeState holds no route and no bundle
                    // was saved: a first launch without a channel route gives true, while a
                    // recreation with a saved bundle or a pending route gives false;
                    // routeState.value is read again here instead of reusing route.
                    MainNavigation.host(
                        profileViewModel, playbackViewModel, bannerManager, openNotifications, route,
                        onAction as () -> Unit,
                        (routeState.value as String?) == null && bundle == null, composerImpl, 0,
                    )
                    val overlayAlignment = o1.b_2.q
                    // Emitted after the navigation host, so it comes later among the box's
                    // children, placed with o1.b_2.q.
                    BannerOverlay.render(bannerManager, x.t_2.a.b(o1.n_2.b, overlayAlignment), composerImpl, 0)
                    UpdateComposables.showUpdateDialog(mainActivity.stateViewModel, composerImpl, 0)
                    // Closes the box node opened by e0.
                    composerImpl.p(true)
                } else {
                    composerImpl.W()
                }
                result
            }
            1 -> {
                val composerImpl = composer as y0.g0_2
                if (composerImpl.T(changed and 1, (changed and 3) != 2)) {
                    val fillMaxSize = x.i1_2.c
                    val themeLocal = v0.w_2.a
                    // A new case-0 instance is built on every call and handed to i1.n_2.d with a
                    // fixed key.
                    v0.v3_2.a(
                        fillMaxSize, null,
                        (composerImpl.j(themeLocal) as v0.v_2).n,
                        (composerImpl.j(themeLocal) as v0.v_2).o,
                        0.0f, 0.0f,
                        i1.n_2.d(
                            900128177,
                            MainContentLambda(
                                activity as MainActivity, viewModel as BannerManager, state as ProfileViewModel,
                                host as PlaybackViewModel, savedState as Bundle?, 0,
                            ),
                            composerImpl,
                        ),
                        composerImpl, 12582918, 114,
                    )
                } else {
                    composerImpl.W()
                }
                Unit
            }
            else -> {
                val composerImpl = composer as y0.g0_2
                // The incoming changed value is ignored in favour of y0.q_2.M(200071); nullable
                // casts let null slots through.
                o.r_2.b(
                    activity as o1.q_2?, viewModel as o.h0_2?, state as o.i0_2?, host as String?,
                    savedState as i1.h_2?, composerImpl, y0.q_2.M(200071),
                )
                Unit
            }
        }
    }
}
