/*
 * Hosts the Compose screen and feeds it observable states for picture-in-picture, a channel to
 * open and a pairing token, while setting system bar style and visibility for each configuration.
 * onCreate styles the bars edge to edge, reads both values from the launch intent, then either
 * refits an existing ComposeView or builds a new one and attaches it. onNewIntent and
 * onPictureInPictureModeChanged write the same states the screen reads. onResume moves a pending
 * update in the UpdateManager forward.
 */
package com.elrino.iptv

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.activity.BarStyle
import androidx.activity.ComponentActivity as BaseActivity
import app.activity.EdgeToEdgeDefaults
import app.compose.ComposeContent
import androidx.compose.ui.platform.ComposeView as ComposeHostView
import app.savedstate.SavedStateViewTree
import app.update.Available
import app.update.Installing
import app.update.PermissionRequired
import app.update.UpdateManager
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {
    /**
     * Set only by onPictureInPictureModeChanged, so it starts false and follows the system's
     * picture-in-picture callbacks.
     */
    val pipModeState = mutableStateOf(false)
    /**
     * Channel id from the "open_live_channel_id" extra; each new intent overwrites it, with null
     * when the extra is absent.
     */
    val openChannelIntentState = mutableStateOf<String?>(null)
    /**
     * Token from extractPairToken; each new intent overwrites it, with null when the intent is not
     * a valid pairing link.
     */
    val pairingTokenIntentState = mutableStateOf<String?>(null)
    /**
     * Lazy, so the UpdateManager is built on first use: the shell's update check and dialog, or onResume.
     */
    val stateViewModel: UpdateManager by lazy { (application as PhnxApplication).container.updateManager }

    fun isPipMode() = pipModeState.value

    // System bars are hidden on TV and on large screens in landscape, shown otherwise.
    fun applySystemBars(configuration: Configuration) {
        // The infix and binds tighter than ==, so only the type bits of uiMode are compared with
        // the television value.
        val isTelevision = configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
        // For example, a landscape screen whose smallest width is 600 dp hides the bars, while one
        // at 599 dp keeps them.
        val useLandscapePhoneBars =
            configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && configuration.smallestScreenWidthDp >= 600
        val targetWindow = window
        WindowInsetsControllerCompat(targetWindow, targetWindow.decorView).run {
            if (!isTelevision && !useLandscapePhoneBars) {
                show(WindowInsetsCompat.Type.systemBars())
            } else {
                hide(WindowInsetsCompat.Type.systemBars())
                // Hidden bars can still be shown briefly by a swipe from the screen edge.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The bars are reapplied here because orientation, and with it the landscape rule, can
        // change without the activity being recreated.
        applySystemBars(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val statusBarDarkMode: (Resources) -> Boolean = { resources ->
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
        // Both status bar scrims are transparent, so the dark-mode check only selects light or
        // dark icons.
        val barStyle = SystemBarStyle.auto(
            Color.TRANSPARENT,
            Color.TRANSPARENT,
            statusBarDarkMode,
        )
        val navigationBarDarkMode: (Resources) -> Boolean = { resources ->
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        }
        // The navigation bar gets a mostly opaque white scrim in light mode and a half-transparent
        // dark grey one in dark mode.
        val navBarStyle = SystemBarStyle.auto(
            Color.argb(0xe6, 0xFF, 0xFF, 0xFF),
            Color.argb(0x80, 0x1b, 0x1b, 0x1b),
            navigationBarDarkMode,
        )
        val target = window
        enableEdgeToEdge(barStyle, navBarStyle)
        // Bar visibility for the starting configuration is set here; later changes arrive through
        // onConfigurationChanged.
        applySystemBars(resources.configuration)

        val appContainer = (application as PhnxApplication).container
        val playerRepo = appContainer.playerRepository

        openChannelIntentState.value = intent.getStringExtra("open_live_channel_id")
        pairingTokenIntentState.value = extractPairToken(intent)

        val content: @Composable () -> Unit = {
            MainActivityScreen(appContainer, playerRepo, this@MainActivity, savedInstanceState)
        }

        val existingComposeView = target.decorView.findViewById<ViewGroup>(android.R.id.content)
            ?.getChildAt(0) as? ComposeHostView

        // run returns the Unit from setContent, which is never null, so the elvis branch and the
        // also block run only when a new view is built.
        existingComposeView?.run {
            setParentCompositionContext(null)
            setContent(content)
        } ?: ComposeHostView(this).apply {
            setParentCompositionContext(null)
            setContent(content)
        }.also { view ->
            val decorView = target.decorView
            if (androidx.lifecycle.l0_2.d(decorView) == null) androidx.lifecycle.l0_2.h(decorView, this)
            // Each owner is tagged on the decor view only where the lookup finds none, so an owner
            // that is already set stays in place.
            if (androidx.lifecycle.l0_2.e(decorView) == null) decorView.setTag(R.id.view_tree_view_model_store_owner, this)
            if (SavedStateViewTree.findOwner(decorView) == null) decorView.setTag(R.id.view_tree_saved_state_registry_owner, this)
            // The new view is added last, once the decor view can supply its owners.
            setContentView(view, ComposeContent.layoutParams)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this one instead of the launch intent.
        setIntent(intent)
        openChannelIntentState.value = intent.getStringExtra("open_live_channel_id")
        pairingTokenIntentState.value = extractPairToken(intent)
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration,
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        pipModeState.value = isInPictureInPictureMode
    }

    override fun onResume() {
        super.onResume()

        val manager = stateViewModel
        val state = manager.state
        // An install still marked as running when the activity resumes goes back to Available with
        // the same release.
        when (val value = state.value) {
            is Installing -> {
                state.value = Available(value.release)
            }
            is PermissionRequired -> if (
                manager.context.packageManager.canRequestPackageInstalls()
            ) {
                // The install is retried only once the app may request package installs and a
                // stored "path" exists; otherwise the state stays as it is.
                manager.prefs.getString("path", null)?.let { path ->
                    val release = value.release
                    // installApk runs in the manager's scope, so onResume returns without waiting
                    // for it.
                    manager.scope.launch {
                        manager.installApk(path, release)
                    }
                }
            }
            else -> Unit
        }
    }

    companion object {
        @JvmStatic
        fun extractPairToken(intent: Intent): String? {
            val uri = intent.data ?: return null
            if (!uri.scheme.equals("phnx", ignoreCase = true)) return null
            if (!uri.host.equals("pair", ignoreCase = true)) return null
            return uri.getQueryParameter("token")?.takeIf { it.isNotBlank() }
        }
    }
}
