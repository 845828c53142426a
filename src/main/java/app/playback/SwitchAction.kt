/*
 * Packs many single-argument callbacks into one class, selected by kind and closing over up to
 * three captured values. The primary constructor stores the captures in order, and the two
 * secondary constructors rearrange their arguments and fix kind 2 or kind 10. Each branch of
 * invoke casts arg and the captures to the types that branch expects. Some branches fill lazy list
 * scopes, bind SQL parameters or draw. Others pick a colour, search nodes, or look up media to
 * start through PlayerLauncher. Most branches return Unit, while kinds 7, 9 and 10 return a
 * colour, a traversal decision and a Boolean.
 */
package app.playback

import z.*
import b2.*
import t1.*
import y0.*
import android.graphics.Canvas
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.sqlite.SQLiteStatement
import app.catalog.screen.CatalogSets
import app.catalog.screen.ContentSlot
import app.channels.ChannelKeys
import app.iptv.Catalog as MediaCatalog
import app.iptv.MediaEntry
import app.iptv.EpgProgram as ProgramItem
import app.player.PlayerLauncher
import app.screens.ScreenContent
import app.search.ClearHistoryLambda
import app.ui.StateSetters
import app.watch.WatchRecord
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

// Single-argument callback whose behaviour is selected by [kind].
class SwitchAction(
    val captured1: Any?,
    val captured2: Any?,
    val captured3: Any?,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Stores w1 as captured1, callback as captured2 and w2 as captured3, matching the casts in
     * kind 2.
     */
    constructor(callback: (MediaEntry) -> Unit, w1: MutableState<Any?>, w2: MutableState<Any?>) : this(
        w1, callback, w2,
        2
    )

    /**
     * Builds kind 10: the target node to skip, the owner whose c is the root, and the search
     * callback.
     */
    constructor(target: t1.b0_2, owner: t1.o_2, callback: (t1.b0_2) -> Boolean) : this(
        target, owner, callback,
        10
    )

    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val lazyScope = arg as z.f_2
            val list = captured1 as java.util.ArrayList<*>
            val onItemA = captured2 as Function1<Any?, Unit>
            val onItemB = captured3 as Function1<Any?, Unit>
            val size = list.size
            val keyFn = ItemAccessor(list, 0)
            val typeFn = ItemAccessor(list, 1)
            val itemLambda = ListItemLambda(list, onItemA, onItemB)
            // Passes the list size, the key and type accessors, and the wrapped item lambda to the
            // lazy scope, so each index is resolved from the same list.
            lazyScope.q(size, keyFn, typeFn, i1.h_2(itemLambda, true, 802480018))
            Unit
        }
        1 -> {
            val s = arg as String
            val query = captured1 as MutableState<Any?>
            val selected = captured2 as MutableState<Any?>
            val loading = captured3 as MutableState<Any?>
            // Reads the shared set so its holder is initialised first.
            CatalogSets.defaultSet
            query.value = s
            selected.value = null
            loading.value = java.lang.Boolean.FALSE
            Unit
        }
        2 -> {
            val channel = arg as MediaEntry
            StateSetters.setPickerVisible(captured1 as MutableState<Boolean>, false)
            StateSetters.setMenuVisible(captured3 as MutableState<Boolean>, false)
            val callback = captured2 as Function1<Any?, Unit>
            callback.invoke(channel)
            Unit
        }
        3 -> {
            val lazyScope = arg as z.f_2
            val list = captured1 as List<*>
            val itemLambda = captured2 as Function1<Any, Unit>
            val size = list.size
            val keyFn = ListItemSelector(list, 20, false)
            val typeFn = ListItemSelector(list, 21, false)
            val contentLambda = ContentSlot(list, itemLambda, 2)
            lazyScope.q(size, keyFn, typeFn, i1.h_2(contentLambda, true, 802480018))
            val headerLambda = ClearHistoryLambda(0, captured3 as () -> Unit)
            // After the list items, adds one more entry built from the clear-history lambda, which
            // wraps captured3.
            lazyScope.p(null, i1.h_2(headerLambda, true, -1427992656), 3)
            Unit
        }
        4 -> {
            val stmt = arg as SQLiteStatement
            stmt.bindText(1, captured1 as String)
            stmt.bindText(2, captured2 as String)
            val limit = captured3 as String?
            if (limit == null) stmt.bindNull(3) else stmt.bindText(3, limit)
            if (limit == null) stmt.bindNull(4) else stmt.bindText(4, limit)
            Unit
        }
        5 -> {
            val scope = arg as y0.a0_2
            val exclusions = captured1 as m1.r_2
            val modifier = captured3 as o.n_2
            h7.m_2(exclusions, captured2, modifier)
        }
        6 -> {
            val drawScope = arg as v1.k0_2
            val alphaState = captured2 as State<*>?
            val scaleState = captured1 as State<*>?
            val scale = if (scaleState != null) (scaleState.value as Number).toFloat() else 1.0f
            drawScope.c(scale)
            val sx = if (alphaState != null) (alphaState.value as Number).toFloat() else 1.0f
            drawScope.h(sx)
            val sy = if (alphaState != null) (alphaState.value as Number).toFloat() else 1.0f
            drawScope.i(sy)
            val colorState = captured3 as State<*>?
            val color = if (colorState != null) (colorState.value as v1.q0_2).a else v1.q0_2.b
            drawScope.n(color)
            Unit
        }
        7 -> {
            val which = arg as o.w_2
            val first = captured2 as o.h0_2
            val second = captured3 as o.i0_2
            // Ordinal 0 prefers first's colour and then second's, ordinal 2 reverses that order,
            // and ordinal 1 uses captured1. A null at every step falls through to q0_2.b below.
            val fallback = when (which.ordinal) {
                0 -> {
                    val b = first.a.b
                    if (b != null) v1.q0_2(b.b) else {
                        val b2 = second.a.b
                        if (b2 != null) v1.q0_2(b2.b) else null
                    }
                }
                1 -> captured1 as v1.q0_2?
                2 -> {
                    val b = second.a.b
                    if (b != null) v1.q0_2(b.b) else {
                        val b2 = first.a.b
                        if (b2 != null) v1.q0_2(b2.b) else null
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
            val l1 = fallback?.a ?: v1.q0_2.b
            v1.q0_2(l1)
        }
        8 -> {
            val drawScope = arg as x1.d_2
            val owner: o3.h_2 = captured1 as o3.v_2
            val nodeChain: o2.g0_2 = captured2 as o2.g0_2
            val view: View = captured3 as o3.v_2
            val canvasV1 = drawScope.D().b()
            // Visibility 8 is View.GONE, so a gone view is not drawn at all.
            if (owner.getView().getVisibility() != 8) {
                // H is true only while the view draws and is reset to false right after.
                owner.H = true
                val p = nodeChain.w
                if (p is p2.x_2) {
                    val canvasAndroid: Canvas = v1.c_2.a(canvasV1)
                    p.`getAndroidViewsHandler$ui`()
                    view.draw(canvasAndroid)
                }
                owner.H = false
            }
            Unit
        }
        9 -> {
            val node = arg as o2.c2_2
            val f = node as r1.f_2
            // Matches only when the node is known to the drag-and-drop manager and o8.u_2.e
            // accepts it at the position of captured3.
            val result = if (((o2.k_2.w(captured2 as r1.f_2) as p2.x_2).getDragAndDropManager() as r1.b_2).b.contains(f) && o8.u_2.e(f, ScreenContent.positionOf(captured3 as i7.a_2))) {
                (captured1 as Ref.ObjectRef<Any?>).element = node
                // Stores the matching node and stops traversal, so the first match wins.
                o2.b2_2.CancelTraversal
            } else {
                o2.b2_2.ContinueTraversal
            }
            result
        }
        10 -> {
            val p2 = arg as t1.b0_2
            var found = false
            // The starting node itself is skipped and yields false.
            if (p2 != captured1) {
                if (p2 == (captured2 as t1.o_2).c) {
                    // Reaching the owner's root node is treated as an error instead of a
                    // candidate.
                    throw IllegalStateException("Focus search landed at the root.")
                }
                val callback = captured3 as Function1<Any?, Boolean>
                found = callback.invoke(p2) as Boolean
            }
            found
        }
        11 -> {
            val r = arg as WatchRecord
            val owner = captured1 as PlaybackViewModel
            val uState = captured2 as g7.u_2
            val channels = (captured3 as MutableState<*>).value as MediaCatalog
            val d = r.type; val h = r.channelKey; val c = r.contentId
            // Any type other than MOVIE, LIVE or SERIES is looked up among replays. When no entry
            // matches, nothing is played.
            val found = when (d) {
                "MOVIE" -> channels.movies.find { it.id == c }
                "LIVE" -> channels.live.find { h != null && ChannelKeys.keyOf(it) == h }
                "SERIES" -> channels.series.find { it.id == c }
                else -> channels.replays.find { it.id == c }
            }
            if (found != null) PlayerLauncher.play(owner, uState, found)
            Unit
        }
        12 -> {
            val e = arg as MediaEntry
            val uState = captured3 as g7.u_2
            val owner = captured2 as PlaybackViewModel
            // Only PlayMode.CONTINUE resumes; any other mode starts playback from the beginning.
            if (captured1 == PlayMode.CONTINUE) {
                PlayerLauncher.resume(owner, uState, e)
            } else {
                PlayerLauncher.play(owner, uState, e)
            }
            Unit
        }
        else -> {
            val scheduled = arg as Boolean
            val pending = captured2 as MutableState<Any?>
            val snap = pending.value as Triple<*, *, *>?
            pending.value = null
            // The action runs, and the toast message with the program title is set, only when
            // scheduling succeeded and a pending triple existed.
            if (scheduled && snap != null) {
                val channel = snap.first
                val key = snap.second
                val ms = snap.third
                val action = captured1 as Function3<Any?, Any?, Any?, Any?>
                action.invoke(channel, key, ms)
                val toast = captured3 as MutableState<Any?>
                toast.value = "Rappel programmé pour ${(key as ProgramItem).title}"
            }
            Unit
        }
    }
}
