/*
 * Packs many unrelated one-argument callbacks into one class. The constructor captures two values
 * and an integer kind. Each invoke call casts the argument and the captured values to the types
 * that kind expects, then runs only that branch. The branches cover EPG search filtering, focus
 * and keyboard handlers, media session creation, touch dispatch, DAO inserts, layout placement,
 * text input session setup and teardown, frame callback removal, composition content, popup
 * positioning, replay entries and watch progress. A non-null value whose type does not match its
 * kind throws ClassCastException at the first cast that fails.
 */
package app.playback

import android.content.Context
import android.os.Looper
import android.view.Choreographer
import android.view.MotionEvent
import androidx.compose.animation.ContentTransform
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.BlockGraphicsLayerModifier
import androidx.compose.ui.graphics.SimpleGraphicsLayerModifier
import androidx.compose.ui.input.pointer.DispatchToViewState
import androidx.compose.ui.input.pointer.PointerInteropFilter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.AndroidUiFrameClock
import androidx.compose.ui.platform.InputMethodSession
import androidx.compose.ui.platform.PlatformTextInputMethodRequest
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.WrappedComposition
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupPositionProvider
import androidx.lifecycle.Lifecycle
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.sqlite.SQLiteConnection
import app.callbacks.SessionCallback
import app.content.BoundContent
import app.data.MediaEntryDao_Impl
import app.effects.DisposeEffect
import app.iptv.ContentType
import app.iptv.EpgProgram
import app.iptv.PlaybackHistoryEntry as HistoryEntry
import app.iptv.MediaEntry
import app.pointer.TouchDispatchFilter
import app.search.SearchBarState
import app.tasks.BoundTask
import app.watch.WatchProgress
import app.watch.WatchProgressDao_Impl
import java.time.Instant
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import kotlin.jvm.internal.Lambda

/**
 * Single-argument callback shared by several call sites; [kind] selects the behaviour,
 * [first] and [second] hold the captured values.
 */
class ActionLambda2(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Stores entries in first and positions in second under kind 18. That branch reads first as
     * the content lookup map and second as the position map, so the order of the two values
     * matters.
     */
    constructor(positions: Map<*, *>, entries: LinkedHashMap<*, *>) : this(entries, 18, positions)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Branches that only have side effects return Unit. Any kind outside 0 to 21 goes to the
        // final else branch.
        return when (kind) {
            0 -> {
                // Search filter: matches title, description, category or channel name.
                val program = arg as EpgProgram
                // The query is matched without regard to case. A null description or category
                // counts as no match through the == true checks. The channel name is looked up in
                // the second map by channelId, so a program on an unknown channel can still match
                // on its own fields.
                val query = first as String
                program.title.contains(query, true) ||
                    program.description?.contains(query, true) == true ||
                    program.category?.contains(query, true) == true ||
                    ((second as Map<*, *>)[program.channelId] as MediaEntry?)?.name?.contains(query, true) == true
            }
            1 -> {
                val focusState = arg as FocusState
                // Passes the entry id to the captured callback only when focus is gained; losing
                // focus does nothing.
                if (focusState.isFocused) {
                    (first as Function1<Any?, Any?>).invoke((second as MediaEntry).id)
                }
                Unit
            }
            2 -> {
                // A null player gives a null session, and both are still handed to DisposeEffect.
                // Each session gets a random UUID as its id, so two sessions built here do not
                // share an id.
                val player = first as ExoPlayer?
                val session = if (player != null) {
                    MediaSession.Builder(second as Context, player)
                        .setId(UUID.randomUUID().toString())
                        .build()
                } else {
                    null
                }
                DisposeEffect(session, 1, player)
            }
            3 -> {
                (first as SoftwareKeyboardController?)?.hide()
                (second as Function0<Any?>?)?.invoke()
                Unit
            }
            4 -> {
                val focusState = arg as FocusState
                (second as MutableState<Boolean>).value = focusState.isFocused
                if (focusState.isFocused) {
                    (first as Function0<Any?>).invoke()
                }
                Unit
            }
            5 -> {
                val event = arg as MotionEvent
                val interopFilter = second as PointerInteropFilter
                // Only ACTION_DOWN records the filter's answer, which sets whether the gesture
                // that follows is sent on to the view. For all other actions the filter still sees
                // the event, but its result is ignored.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    (first as TouchDispatchFilter).state = if (interopFilter.onTouchEvent(event)) {
                        DispatchToViewState.Dispatching
                    } else {
                        DispatchToViewState.NotDispatching
                    }
                } else {
                    interopFilter.onTouchEvent(event)
                }
                Unit
            }
            6 -> {
                (first as MediaEntryDao_Impl).insertAdapter.insert(arg as SQLiteConnection, second as ArrayList<*>)
                Unit
            }
            7 -> {
                val placementScope = arg as Placeable.PlacementScope
                val placeable = first as Placeable
                // Places the content at the origin using the transform's target z-index, so the
                // incoming content stacks above or below the outgoing content as the transform
                // defines.
                val zIndex = (second as ContentTransform).targetContentZIndex
                with(placementScope) { placeable.place(0, 0, zIndex) }
                Unit
            }
            8 -> {
                (first as LayoutNode).modifier = (arg as Modifier).then(second as Modifier)
                Unit
            }
            9 -> {
                (first as WatchProgressDao_Impl).insertAdapter.insert(arg as SQLiteConnection, second as WatchProgress)
                Unit
            }
            10 -> {
                val request = first as PlatformTextInputMethodRequest
                val inputSession = second as AndroidPlatformTextInputSession
                // Returns the new session, whose callback wraps the platform input session.
                InputMethodSession(request, SessionCallback(14, inputSession))
            }
            11 -> {
                (first as InputMethodSession).dispose()
                (second as AndroidPlatformTextInputSession).textInputService.stopInput()
                Unit
            }
            12 -> {
                (first as AndroidUiDispatcher).removeFrameCallback(second as Choreographer.FrameCallback)
                Unit
            }
            13 -> {
                (first as AndroidUiFrameClock).choreographer.removeFrameCallback(second as Choreographer.FrameCallback)
                Unit
            }
            14 -> {
                val owners = arg as AndroidComposeView.ViewTreeOwners
                val content = second as @Composable () -> Unit
                val composition = first as WrappedComposition
                // A disposed composition ignores the call. The content is always stored in
                // lastContent first, so whichever path applies the content later uses the newest
                // value.
                if (!composition.disposed) {
                    val lifecycleOwner = owners.lifecycleOwner
                    val view = owners.view
                    val lifecycle = lifecycleOwner.lifecycle
                    composition.lastContent = content
                    if (composition.addedToLifecycle == null) {
                        // Off the view's looper, the observer registration is posted to it.
                        if (Looper.myLooper() != view.handler.looper) {
                            view.post(BoundTask(composition, 27, lifecycle))
                        } else {
                            // Recording the lifecycle before adding the observer means later calls
                            // take the setContent branch instead of registering again.
                            composition.addedToLifecycle = lifecycle
                            lifecycle.addObserver(composition)
                        }
                    } else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        composition.original.setContent(
                            composableLambdaInstance(-1723985096, true, BoundContent(composition, owners, content, 3))
                        )
                    }
                }
                Unit
            }
            15 -> {
                val scope = arg as DisposableEffectScope
                val popupLayout = first as PopupLayout
                // The position provider is replaced before updatePosition, so the new position is
                // computed from the new provider.
                popupLayout.positionProvider = second as PopupPositionProvider
                popupLayout.updatePosition()
                scope.onDispose { }
            }
            16 -> {
                // Builds a replay entry for a past program of a known channel.
                val program = arg as EpgProgram
                val start = program.start
                // Returns null when the program's channel is not in the map. For example, streamId
                // 42 and start 5000 give the id "replay_42_5000". A program from 0 to 5,400,000 ms
                // gives "90 min"; integer division drops partial minutes.
                val channel = (first as LinkedHashMap<*, *>)[program.channelId] as MediaEntry?
                if (channel != null) {
                    MediaEntry(
                        id = "replay_" + channel.streamId + "_" + start,
                        name = program.title,
                        url = channel.url,
                        group = channel.name,
                        logo = program.icon,
                        type = ContentType.REPLAY,
                        subtitle = (second as DateTimeFormatter).format(Instant.ofEpochMilli(start)),
                        description = program.description,
                        duration = "" + (program.stop - start) / 60000L + " min",
                        streamId = channel.streamId,
                        epgChannelId = channel.epgChannelId,
                    )
                } else {
                    null
                }
            }
            17 -> {
                val query = arg as String
                val searchState = first as SearchBarState
                searchState.active.value = false
                searchState.setExpanded(false)
                searchState.suggestionsVisible.value = false
                (second as Function1<Any?, Any?>).invoke(query)
                Unit
            }
            18 -> {
                // Watch progress as a fraction of the known or parsed duration.
                val entry = arg as HistoryEntry
                val entryId = entry.contentId
                // Returns null when no position is recorded. The entry's own duration is used when
                // it is positive; otherwise the duration text of the matching content is parsed.
                val position = (second as Map<*, *>)[entry.playableId] as Long? ?: return null
                val duration = entry.durationMs?.takeIf { it > 0L }
                    ?: ((first as LinkedHashMap<*, *>)[entryId] as MediaEntry?)?.duration?.let { text ->
                        val normalized = text.trim().lowercase(Locale.ROOT)
                        val millis = if (normalized.contains(':')) {
                            // Non-numeric pieces are dropped: "1:30:00" gives 5400 s and "45:00"
                            // gives 2700 s, while any other piece count gives 0, which leads to a
                            // null result.
                            val parts = normalized.split(':').mapNotNull { it.toLongOrNull() }
                            val seconds = when (parts.size) {
                                2 -> parts[0] * 60L + parts[1]
                                3 -> parts[0] * 3600L + parts[1] * 60L + parts[2]
                                else -> 0L
                            }
                            seconds * 1000L
                        } else {
                            // Without colons, hour and minute counts are read separately: "1h
                            // 30min" and "90 min" both give 5,400,000 ms.
                            val hours = Regex("(\\d+)\\s*h").find(normalized)
                                ?.groupValues?.get(1)?.toLongOrNull() ?: 0L
                            val minutes = Regex("(\\d+)\\s*min").find(normalized)
                                ?.groupValues?.get(1)?.toLongOrNull() ?: 0L
                            (minutes * 60L + hours * 3600L) * 1000L
                        }
                        millis.takeIf { it > 0L }
                    }
                    ?: return null
                // For example, 2,700,000 / 5,400,000 gives 0.5. A position past the end is capped
                // at 0.98, and the pair is keyed by contentId.
                Pair(entryId, (position.toFloat() / duration).coerceIn(0.0f, 0.98f))
            }
            19 -> {
                val entry = arg as HistoryEntry
                // Keeps entries of the captured type with at least 30,000 ms watched. A missing
                // position counts as 0, so such entries are excluded.
                entry.type == first as ContentType &&
                    (((second as Map<*, *>)[entry.playableId] as Long?) ?: 0L) >= 30000L
            }
            20 -> {
                with(arg as Placeable.PlacementScope) {
                    (first as Placeable).placeWithLayer(0, 0, layerBlock = (second as BlockGraphicsLayerModifier).layerBlock)
                }
                Unit
            }
            21 -> {
                with(arg as Placeable.PlacementScope) {
                    (first as Placeable).placeWithLayer(0, 0, layerBlock = (second as SimpleGraphicsLayerModifier).layerBlock)
                }
                Unit
            }
            else -> {
                val program = arg as EpgProgram
                (second as MutableState<Any?>).value = Pair(first as MediaEntry, program)
                Unit
            }
        }
    }
}
