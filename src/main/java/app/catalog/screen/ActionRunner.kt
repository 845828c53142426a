/*
 * Runs one of fifteen small UI actions chosen by an integer, with up to three untyped arguments
 * cast back to their expected types only when `invoke` runs. Each branch reads its arguments,
 * changes Compose state, calls callbacks, controls an ExoPlayer, builds a clipboard report,
 * changes views or navigates. A branch that gets an argument of the wrong type throws
 * ClassCastException at click time, not when the object is built. Because the class is a `() ->
 * Unit`, it can be passed directly as an onClick handler.
 */
package app.catalog.screen

import t1.*
import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.customview.poolingcontainer.removePoolingContainerListener
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavController
import java.util.Arrays
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.playback.PlaybackViewModel
import app.playback3.PlaybackStatsState
import app.input.InputValidator
import app.iptv.AppSettingsState
import app.iptv.MediaEntry
import app.iptv.Season
import app.navigation.AppDestination
import app.navigation.NavRouteAction
import app.navigation.PanelCategory
import app.navigation.RetryController
import playback.isPlayingFlag
import app.iptv.ui.setUserInteracted as setBusyFlag
import app.iptv.ui.setPlaying as setPlayingFlag
import app.settings2.MediaType as ActivationState
import app.settings2.updateHiddenCategories
import app.vod.SuspendTaskLambda
import app.scheduler.JsonUtils
import g7.a

// Bundles several small click actions; `kind` selects which one runs.
class ActionRunner : () -> Unit {
    /**
     * Selects the branch in `invoke`: values 0 to 13 have their own branch, and any other value
     * runs the final `else` branch.
     */
    val kind: Int
    /**
     * The three argument slots have no fixed type. Their meaning depends on `kind`, and each
     * branch casts them again every time it runs.
     */
    val firstArg: Any?
    val secondArg: Any?
    val thirdArg: Any?

    constructor(firstArg: InputValidator, secondArg: (String?) -> Unit, thirdArg: t1.u_2) {
        // This constructor always builds the field-clearing action (kind 4), so its three argument
        // types are checked at compile time.
        kind = 4
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * The first two parameters are stored in swapped order: `o` goes to `secondArg` and `o1` goes
     * to `firstArg`, so callers must pass them in that order.
     */
    constructor(o: Any?, o1: Any?, o2: Any?, i: Int) {
        kind = i
        firstArg = o1
        secondArg = o
        thirdArg = o2
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val callback = secondArg as (String?) -> Unit
                val selectedId = firstArg as String?
                val category = thirdArg as LiveCategory
                // Works as a toggle. If the category is already selected, null is passed to clear
                // the selection; otherwise its id is passed. For example, a selected id "7" with
                // category id "7" yields null.
                callback(if (!(selectedId == category.id)) category.id else null)
            }
            1 -> {
                val player = secondArg as ExoPlayer
                val playing = firstArg as MutableState<Boolean>
                // The state flag, not the player, decides whether to pause or play, so the flag
                // and the player must stay in step.
                if (isPlayingFlag(playing)) {
                    setPlayingFlag(playing, false)
                    player.pause()
                } else {
                    setPlayingFlag(playing, true)
                    player.play()
                }
                // This flag is set to true on every toggle, in both directions.
                setBusyFlag(thirdArg as MutableState<Boolean>, true)
            }
            2 -> {
                (secondArg as (String) -> Unit).invoke(firstArg as String)
                (thirdArg as MutableState<Boolean>).value = false
            }
            3 -> {
                (firstArg as MutableIntState).intValue = (secondArg as Season).number
                (thirdArg as MutableState<Season?>).value = null
            }
            4 -> {
                (firstArg as InputValidator).update(TextFieldValue(""))
                (secondArg as (String) -> Unit).invoke("")
                // This runs after the field is cleared and the empty string has been reported.
                t1.u_2.a(thirdArg as t1.u_2)
            }
            5 -> {
                val selected = firstArg as MutableState<String>
                // The selected state stores the enum constant's `name`, and the second string
                // state is reset to empty.
                val stateName = (secondArg as ActivationState).name
                selected.value = stateName
                (thirdArg as MutableState<String>).value = ""
            }
            // The hidden-category update is delegated in full; this branch only reorders the
            // casted arguments.
            6 -> updateHiddenCategories(
                secondArg as (AppSettingsState) -> Unit,
                firstArg as ActivationState,
                thirdArg as AppSettingsState,
                kb.t_2.j
            )
            7 -> {
                val clipboard = secondArg as ClipboardManager
                val context = firstArg as Context
                val value = (thirdArg as MutableState<PlaybackStatsState>).value
                // The network snapshot is read once, when the button is pressed, so the report
                // shows the state at copy time.
                val network = JsonUtils.network(context)
                val builder = StringBuilder("Nova Player — diagnostic local\n")
                builder.append("Réseau : " + network.transport + " · " +
                        (if (network.connected) "Internet validé" else "non validé"))
                builder.append('\n')
                val downlink = network.downstreamKbps
                if (downlink != null) {
                    // `toInt() / 1000.0` is floating-point division, so 25000 kbps becomes "25.0
                    // Mb/s".
                    builder.append("Lien descendant Android : " + downlink.toInt() / 1000.0 + " Mb/s")
                    builder.append('\n')
                }
                // Optional lines are added only when their value is non-null, so a missing
                // measurement leaves out its line instead of printing a placeholder.
                val lastPlayback = value.mediaTitle
                builder.append("Dernière lecture : ".plus(lastPlayback ?: "aucune"))
                builder.append('\n')
                builder.append("État : " + value.status)
                builder.append('\n')
                val quality = value.qualityLabel
                if (quality != null) {
                    builder.append("Qualité : ".plus(quality))
                    builder.append('\n')
                }
                val resolution = value.resolution
                if (resolution != null) {
                    builder.append("Résolution : ".plus(resolution))
                    builder.append('\n')
                }
                val frameRate = value.frameRate
                if (frameRate != null) {
                    val args = arrayOfNulls<Any>(1)
                    val floatValue = frameRate.toFloat()
                    args[0] = floatValue
                    // Locale.FRANCE uses a comma as the decimal mark, so a rate of 29.97 is
                    // printed as "30,0".
                    builder.append("FPS annoncés : "
                        .plus(String.format(Locale.FRANCE, "%.1f", *Arrays.copyOf(args, 1))))
                    builder.append('\n')
                }
                val videoCodec = value.videoCodec
                if (videoCodec != null) {
                    builder.append("Codec vidéo : ".plus(videoCodec))
                    builder.append('\n')
                }
                val audioCodec = value.audioCodec
                if (audioCodec != null) {
                    builder.append("Codec audio : ".plus(audioCodec))
                    builder.append('\n')
                }
                val bitrate = value.bitrateBps
                if (bitrate != null) {
                    val args = arrayOfNulls<Any>(1)
                    val longValue = bitrate.toLong()
                    // The rate in bits per second is divided by one million, so 4500000 becomes
                    // "4,5 Mb/s".
                    args[0] = longValue / 1E06
                    builder.append("Débit mesuré : "
                        .plus(String.format(Locale.FRANCE, "%.1f Mb/s", *Arrays.copyOf(args, 1))))
                    builder.append('\n')
                }
                val ready = value.startupMs
                if (ready != null) {
                    builder.append("Flux prêt : " + JsonUtils.formatDuration(ready.toLong()))
                    builder.append('\n')
                }
                val firstFrame = value.firstFrameMs
                if (firstFrame != null) {
                    builder.append("Première image : " + JsonUtils.formatDuration(firstFrame.toLong()))
                    builder.append('\n')
                }
                // The initial load, stall and retry lines are always written, even when their
                // values are zero.
                builder.append("Chargement initial : " + JsonUtils.formatDuration(value.initialBufferMs))
                builder.append('\n')
                builder.append("Coupures : " + value.bufferCount + " · " + JsonUtils.formatDuration(value.totalBufferMs) + " cumulés")
                builder.append('\n')
                builder.append("Retries : " + value.retryCount)
                builder.append('\n')
                val lastError = value.lastError
                if (lastError != null) {
                    builder.append("Dernière erreur : ".plus(lastError))
                    builder.append('\n')
                }
                val text = builder
                    .append("Aucune URL IPTV, aucun identifiant et aucun mot de passe ne sont inclus.\n")
                    .toString()
                // The whole report replaces the clipboard contents as plain text.
                clipboard.setText(AnnotatedString(text))
            }
            8 -> {
                (secondArg as (String, String) -> Unit).invoke(
                    firstArg as String,
                    (thirdArg as MutableState<String>).value
                )
            }
            9 -> {
                val view = secondArg as AbstractComposeView
                // Both the attach-state listener and the pooling-container listener are removed
                // from the same view, undoing both registrations.
                view.removeOnAttachStateChangeListener(firstArg as View.OnAttachStateChangeListener)
                val listener = thirdArg as PoolingContainerListener
                view.removePoolingContainerListener(listener)
            }
            10 -> {
                val scope = secondArg as CoroutineScope
                val holder = firstArg as z.m_2
                val target = thirdArg as t1.u_2
                // The task runs in the given scope and is not awaited here, so this click returns
                // at once.
                scope.launch(block = SuspendTaskLambda(holder, target, 16) as suspend CoroutineScope.() -> Unit)
            }
            11 -> {
                val retryController = firstArg as RetryController
                val onDone = thirdArg as () -> Unit
                val categoryId = (secondArg as PanelCategory).name
                // The panel name is sent only if a job callback is set. `onDone` runs in either
                // case.
                val callback = retryController.job
                if (callback != null) callback(categoryId)
                onDone()
            }
            12 -> {
                (secondArg as PlaybackViewModel).stopPlayback()
                val navController = firstArg as NavController
                // The fallback routes apply only when there is no back-stack entry to pop:
                // "movie_details" if a media entry is still held, otherwise "home".
                if (!navController.popBackStack()) {
                    if ((thirdArg as State<MediaEntry?>).value != null) {
                        navController.a("movie_details", NavRouteAction.MARK_RESULT_D)
                    } else {
                        navController.a("home", NavRouteAction.MARK_RESULT_E)
                    }
                }
            }
            // The open flag is cleared before the route is handed on, so the callback sees it
            // already false.
            13 -> {
                (thirdArg as MutableState<Boolean>).value = false
                (secondArg as (String) -> Unit).invoke((firstArg as AppDestination).route)
            }
            else -> {
                // Any `kind` outside 0 to 13 ends up here, including values that no branch
                // expects. The current values of both string states are read at click time.
                val callback = secondArg as (String, String) -> Unit
                val first = firstArg as MutableState<String>
                callback(first.value, (thirdArg as MutableState<String>).value)
            }
        }
    }
}
