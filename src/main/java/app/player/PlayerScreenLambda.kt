/*
 * Combines seven behaviours in one one-argument callback and picks one by variant. Three build
 * lazy lists of version or type rows, one creates a player disposable, one seeks an ExoPlayer, one
 * handles short and long key presses, and one binds five strings to a statement. The four generic
 * fields mean something different in each variant, and each branch casts them to the types its
 * caller stored. The secondary constructors fix variants 2, 3 and 4 and place their arguments in
 * the fields those branches read.
 */
package app.player

import z.*
import y0.*
import android.os.SystemClock
import androidx.media3.exoplayer.ExoPlayer
import b8.c_2
import components.PlayerComponents
import effects.PlayerDisposable
import app.iptv.ContentType
import app.iptv.MediaEntry
import app.iptv.PlaybackSession
import kotlin.jvm.internal.Lambda
import playback.IndexedItemAccessor
import app.playback.ItemAccessor
import y0.d1_2
import y0.w0_2
import z.f_2
import b8.Q
import b8.a

class PlayerScreenLambda(
    val state: Any?,
    val onKeyAction: Any?,
    val player: Any?,
    val keyPressed: Any?,
    val variant: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The mapping crosses over: seeking goes into keyPressed and seekCount into player, which is
     * where variant 3 reads them.
     */
    constructor(exoPlayer: ExoPlayer, position: d1_2, seeking: w0_2, seekCount: w0_2) : this(
        state = exoPlayer,
        onKeyAction = position,
        player = seekCount,
        keyPressed = seeking,
        variant = 3
    )

    constructor(session: PlaybackSession, toggleState: w0_2, exoPlayer: ExoPlayer, onEvent: (Any?, Any?, Any?) -> Any?) : this(
        state = session,
        onKeyAction = exoPlayer,
        player = onEvent,
        keyPressed = toggleState,
        variant = 2
    )

    /**
     * pressTime, longPressAction and pressAction land in state, onKeyAction and player. Variant 4
     * reads the two actions as states that hold zero-argument functions.
     */
    constructor(pressed: w0_2, pressTime: w0_2, longPressAction: w0_2, pressAction: w0_2) : this(
        state = pressTime,
        onKeyAction = longPressAction,
        player = pressAction,
        keyPressed = pressed,
        variant = 4
    )

    override fun invoke(arg1: Any?): Any? {
        when (variant) {
            // Emits list.size rows on the scope, each rendered by VersionListContent variant 0,
            // with key and content-type lookups from ItemAccessor modes 11 and 12.
            0 -> {
                val scope = arg1 as f_2
                val list = state as List<*>
                val selected = onKeyAction as MediaEntry
                val callback = player as (Any?) -> Any?
                val selectedState = keyPressed as w0_2
                val size = list.size
                val keyProvider = ItemAccessor(list, 11, false)
                val typeProvider = ItemAccessor(list, 12, false)
                val content = VersionListContent(list, selected, callback, selectedState, 0)
                scope.q(size, keyProvider, typeProvider, i1.h_2(content, true, 802480018))
                return Unit
            }
            1 -> {
                val scope = arg1 as f_2
                val list = state as List<*>
                val session = onKeyAction as PlaybackSession
                val callback = player as (Any?) -> Any?
                val secondaryCallback = keyPressed as (Any?) -> Any?
                val size = list.size
                // Builds the list the same way as variant 0, but uses ItemAccessor modes 13 and 14
                // and VersionListContent variant 1, which receives two callbacks.
                val keyProvider = ItemAccessor(list, 13, false)
                val typeProvider = ItemAccessor(list, 14, false)
                val content = VersionListContent(list, session, callback, secondaryCallback, 1)
                scope.q(size, keyProvider, typeProvider, i1.h_2(content, true, 802480018))
                return Unit
            }
            2 -> {
                val session = state as PlaybackSession
                // The disposable receives the inverse of the toggle state's current Boolean.
                val negated = !((keyPressed as w0_2).getValue() as Boolean)
                val exoPlayer = onKeyAction as ExoPlayer
                val onEvent = player as (Any?, Any?, Any?) -> Any?
                return PlayerDisposable(negated, session, exoPlayer, onEvent)
            }
            3 -> {
                val position = (arg1 as Number).toLong()
                val seekCount = player as w0_2
                val exoPlayer = state as ExoPlayer
                // Negative positions are clamped to the start
                val clamped = if (position < 0L) 0L else position
                exoPlayer.seekTo(clamped)
                // Position state gets the same clamped value as seekTo, e.g. -1200 becomes 0 for
                // both.
                PlayerComponents.setPosition(onKeyAction as d1_2, if (position < 0L) 0L else position)
                PlayerComponents.setSeeking(keyPressed as w0_2, true)
                // Every seek increments the counter, e.g. 3 becomes 4, even when the target was
                // clamped.
                PlayerComponents.setSeekCount(seekCount, PlayerComponents.seekCount(seekCount) + 1)
                return Unit
            }
            4 -> {
                val event = (arg1 as g2.b_2).a
                val pressTime = state as w0_2
                val pressed = keyPressed as w0_2
                val handled: Boolean
                // Only three key codes are handled; any other key returns false without touching
                // the press state.
                if (!g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.s) &&
                    !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.F) &&
                    !g2.a_2.a(g2.d_2.a(event.keyCode), g2.a_2.i)
                ) {
                    handled = false
                } else {
                    val type = g2.d_2.c(event)
                    // Repeated type-2 events keep the first recorded time, because the timestamp
                    // is set only while pressed is still false.
                    if (type == 2) {
                        if (!(pressed.getValue() as Boolean)) {
                            pressTime.setValue(SystemClock.elapsedRealtime())
                        }
                        pressed.setValue(true)
                    } else if (type == 1) {
                        if (!(pressed.getValue() as Boolean)) {
                            // A type-1 event with no recorded press is reported as handled but
                            // runs no action.
                            return true
                        }
                        // Example: pressed at 10000 ms and released at 10600 ms gives 600, so the
                        // long-press action runs; released at 10300 gives 300, so pressAction
                        // runs.
                        pressed.setValue(false)
                        // A press held for 500 ms or longer runs the long-press action
                        (if (SystemClock.elapsedRealtime() - (pressTime.getValue() as Number).toLong() >= 500L)
                            (onKeyAction as w0_2).getValue() as () -> Any?
                        else
                            (player as w0_2).getValue() as () -> Any?)
                            .invoke()
                    }
                    // Any other event type for a matching key is also reported as handled.
                    handled = true
                }
                return handled
            }
            5 -> {
                val statement = arg1 as c_2
                // Positions 1, 2 and 5 take non-null strings. Positions 3 and 4 both come from the
                // same nullable value, and a(...) is used in place of Q(...) when it is null.
                statement.Q(1, state as String)
                statement.Q(2, onKeyAction as String)
                val value = player as String?
                if (value == null) {
                    statement.a(3)
                } else {
                    statement.Q(3, value)
                }
                if (value == null) {
                    statement.a(4)
                } else {
                    statement.Q(4, value)
                }
                statement.Q(5, keyPressed as String)
                return Unit
            }
            else -> {
                val scope = arg1 as f_2
                val items = state as ArrayList<*>
                val entries = onKeyAction as ArrayList<*>
                val type = player as ContentType
                val selectedState = keyPressed as w0_2
                val size = items.size
                // Items here are pairs of type and label. IndexedItemAccessor modes 4 and 5 supply
                // keys and content types, and entries is passed on so each row can count its
                // matching media.
                val keyProvider = IndexedItemAccessor(items, 4)
                val typeProvider = IndexedItemAccessor(items, 5)
                val content = VersionListContent(items, entries, type, selectedState, 2)
                scope.q(size, keyProvider, typeProvider, i1.h_2(content, true, 802480018))
                return Unit
            }
        }
    }
}
