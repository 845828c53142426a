package app.iptv.player

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.node.CompositionLocalConsumerModifierNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.semantics.SemanticsConfiguration
import androidx.compose.ui.unit.toSize
import androidx.core.view.WindowCompat

import app.watch.WatchRecord
import app.iptv.EpgProgram
import app.iptv.ProgramSearchHit
import app.iptv.SeriesDetails
import app.iptv.ui.PlayerComposables
import app.navigation.RetryController
import app.settings2.ChoiceOption
import app.settings2.ProfileAvatarSpec

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Lambda shared by several call sites; [opId] selects which action runs on [target] and [state].
 * Kinds 7 and 9-16 are compose-ui's own lambdas that R8 merged in here: each does what it can through
 * the public API and says which part stays the library's own.
 */
class UiActionLambda(
    val target: Any?,
    val opId: Int,
    val state: Any?,
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Each branch casts target and state to the types that branch expects; a wrong pairing of opId
     * and arguments fails with ClassCastException at invoke time, not at construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (opId) {
        0 -> {
            // Picture-in-picture with the params of the player's bounds.
            (target as Activity?)?.enterPictureInPictureMode(PlayerComposables.buildPipParams((state as MutableState<Any?>).value as Rect))
            Unit
        }
        1 -> { (target as Function1<Any?, Any?>).invoke(state as ProgramSearchHit); Unit }
        2 -> {
            val host = target as ActivityResultLauncher<Intent>
            // The speech recognizer may be missing on the device, so the launch is wrapped; a
            // failure sets the state flag instead of propagating.
            val outcome = runCatching {
                host.launch(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
                    )
                    putExtra(RecognizerIntent.EXTRA_PROMPT, "Rechercher sur Orielle TV")
                })
            }
            val stateFlag = state as MutableState<Any?>
            // The flag is only ever set to true here; a successful launch leaves it unchanged.
            if (outcome.isFailure) stateFlag.value = true
            Unit
        }
        3 -> { (state as MutableState<Any?>).value = target as String; Unit }
        4 -> {
            // An explicit season number wins; null falls back to the number of the season returned
            // from the series' season list, or to season 1 when that list is empty.
            val seasonNumber = target as Int?
            val number = seasonNumber?.toInt()
                ?: (state as SeriesDetails).seasons.firstOrNull()?.number ?: 1
            mutableIntStateOf(number)
        }
        // A settings choice (SelectionGroup): its value goes to the group's onSelect.
        5 -> { (target as Function1<Any?, Any?>).invoke((state as ChoiceOption).value); Unit }
        6 -> { (state as MutableState<Any?>).value = (target as ProfileAvatarSpec).id; Unit }
        7 -> {
            // A pointer-input node's step on a node (i2.d_2.d, which no public member of compose-ui
            // gives): the step is handed in as a function of the node.
            (target as (Modifier.Node) -> Any?).invoke(state as Modifier.Node)
            Unit
        }
        8 -> {
            val view = target as View
            // The view's context is cast to Activity, so this branch requires a view hosted
            // directly by an Activity.
            val window = (view.context as Activity).window
            val colors = state as androidx.compose.material3.ColorScheme
            window.statusBarColor = colors.background.toArgb()
            window.navigationBarColor = colors.background.toArgb()
            // The insets controller picks its implementation by SDK level (35 and above, 30 to 34,
            // below 30): light bars off on the dark background.
            WindowCompat.getInsetsController(window, view).apply {
                isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false
            }
            // This extra window call is made only on API 29 and above.
            if (android.os.Build.VERSION.SDK_INT >= 29) window.isNavigationBarContrastEnforced = false
            Unit
        }
        9 -> {
            // A layout node's collapsed semantics: its semantics nodes, tail to head, are handed in
            // (the walk along the layout node's node chain is compose-ui's own).
            val nodes = target as List<SemanticsModifierNode>
            val flags = state as Ref.ObjectRef<Any?>
            for (modifier in nodes) {
                // A fresh configuration replaces the shared one when a node clears its descendants'
                // semantics; later nodes then write into the new one.
                if (modifier.shouldClearDescendantSemantics) {
                    flags.element = SemanticsConfiguration().also { it.isClearingSemantics = true }
                }
                if (modifier.shouldMergeDescendantSemantics) {
                    (flags.element as SemanticsConfiguration).isMergingSemanticsOfDescendants = true
                }
                with(modifier) { (flags.element as SemanticsConfiguration).applySemantics() }
            }
            Unit
        }
        10 -> {
            // A graphics layer's block on its scope (the coordinator's bookkeeping of the scope's
            // shape, clip and transform origin is compose-ui's own).
            (target as GraphicsLayerScope.() -> Unit).invoke(state as GraphicsLayerScope)
            Unit
        }
        11 -> {
            val flags = target as Ref.ObjectRef<Any?>
            flags.element = (state as CompositionLocalConsumerModifierNode).currentValueOf(LocalPinnableContainer)
            Unit
        }
        // The view's own key dispatch (AndroidComposeView's super.dispatchKeyEvent, which only the
        // view can call) is handed in as a function of the key event.
        12 -> (target as (KeyEvent) -> Any?).invoke(state as KeyEvent)
        13 -> {
            // The accessibility delegate's scroll event for a scrolled node (its bounds updates and
            // event are AndroidComposeViewAccessibilityDelegateCompat's own): handed in as a function
            // of the scroll record.
            (target as (Any?) -> Any?).invoke(state)
            Unit
        }
        14 -> {
            // A drawWithCache block run on its cache scope (the node holding both is compose-ui's own).
            val block = target as CacheDrawScope.() -> DrawResult
            block.invoke(state as CacheDrawScope)
            Unit
        }
        15 -> {
            val flags = target as Ref.ObjectRef<Any?>
            // A focus target's properties, read under observation (FocusTargetNode's fetch is internal
            // to compose-ui): handed in as a function.
            flags.element = (state as () -> Any?).invoke()
            Unit
        }
        16 -> {
            // The bounds to bring into view: the provider's when it gives some, otherwise the whole
            // node, and none while it is detached.
            val provider = target as Function0<Any?>?
            provider?.invoke() as androidx.compose.ui.geometry.Rect? ?: run {
                val coordinates = state as LayoutCoordinates
                if (!coordinates.isAttached) null
                else androidx.compose.ui.geometry.Rect(Offset.Zero, coordinates.size.toSize())
            }
        }
        17 -> {
            val ctrl = target as RetryController?
            if (ctrl != null) ctrl.retry() else (state as MutableState<Any?>).value = true
            Unit
        }
        18 -> {
            val flag = state as MutableState<Any?>
            val kv = target as ChoiceOption
            flag.value = kv.title
            Unit
        }
        19 -> { (target as Function1<Any?, Any?>).invoke(state as EpgProgram); Unit }
        20 -> { (target as Function1<Any?, Any?>).invoke(state as WatchRecord); Unit }
        else -> { (state as MutableState<Any?>).value = (target as Enum<*>).name; Unit }
    }
}
