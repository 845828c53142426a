package app.iptv.player

import o1.*
import t1.*
import v0.*
import y0.*
import app.ui.f1_2
import app.ui.g1_2
import app.ui.h1_2

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.view.View

import app.watch.WatchRecord
import app.iptv.EpgProgram
import app.iptv.ProgramSearchHit
import app.iptv.Season
import app.iptv.SeriesDetails
import app.iptv.options.Option
import app.iptv.options.OptionCatalog
import app.iptv.playerui.PlayerStateAccess
import app.iptv.selection.SelectionKind
import app.navigation.RetryController
import app.settings2.ProfileAvatarSpec

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import m2.a1_2

import o2.x1_2
import o2.z1_2

import p2.g2_2

import y0.c1_2
import y0.w0_2
import e.L

/**
 * Lambda shared by several call sites; [opId] selects which action runs on [target] and [state].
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
            (target as Activity?)?.enterPictureInPictureMode(PlayerStateAccess.pipParams((state as w0_2).getValue() as Rect))
            Unit
        }
        1 -> { (target as Function1<Any?, Any?>).invoke(state as ProgramSearchHit); Unit }
        2 -> {
            val host = target as e.j_2
            // The speech recognizer may be missing on the device, so the launch is wrapped; a
            // failure sets the state flag instead of propagating.
            val outcome = runCatching {
                host.L(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
                    )
                    putExtra(RecognizerIntent.EXTRA_PROMPT, "Rechercher sur Orielle TV")
                })
            }
            val stateFlag = state as w0_2
            // The flag is only ever set to true here; a successful launch leaves it unchanged.
            if (outcome.isFailure) stateFlag.setValue(true)
            Unit
        }
        3 -> { (state as w0_2).setValue(target as String); Unit }
        4 -> {
            // An explicit season number wins; null falls back to the number of the season returned
            // from the series' season list.
            val seasonNumber = target as Int?
            val number = seasonNumber?.toInt()
                ?: (kb.m_2.g0((state as SeriesDetails).seasons) as Season).number
            c1_2(number)
        }
        5 -> { (target as Function1<Any?, Any?>).invoke((state as app.iptv.AppSettingsState).value); Unit }
        6 -> { (state as w0_2).setValue((target as ProfileAvatarSpec).value); Unit }
        7 -> { (target as i2.d_2).d(state as o1.p_2); Unit }
        8 -> {
            val safeTitles = target as View
            // The view's context is cast to Activity, so this branch requires a view hosted
            // directly by an Activity.
            val barColor = (safeTitles.context as Activity).window
            val colors = state as v0.v_2
            barColor.statusBarColor = v1.y_2.E(colors.n)
            barColor.navigationBarColor = v1.y_2.E(colors.n)
            val controller = a0.l0_2(safeTitles)
            // The controller is chosen by SDK level: 35 and above, 30 to 34, and below 30 each get
            // their own implementation.
            val ctrl: q7.x_2 =
                if (android.os.Build.VERSION.SDK_INT >= 35) h1_2(barColor, controller)
                else if (android.os.Build.VERSION.SDK_INT >= 30) g1_2(barColor, controller)
                else f1_2(barColor, controller)
            ctrl.U(false)
            ctrl.T(false)
            // This extra window call is made only on API 29 and above.
            if (android.os.Build.VERSION.SDK_INT >= 29) i5.r_2.l(barColor)
            Unit
        }
        9 -> {
            val g0 = target as o2.g0_2
            val b1 = g0.O
            val flags = state as Ref.ObjectRef<Any?>
            // Bit 8 of the aggregate mask is tested first so the whole walk is skipped when no
            // node carries that flag.
            if (((b1.g as o1.p_2).m_3 and 8) != 0) {
                var node: o1.p_2? = b1.f as z1_2?
                while (node != null) {
                    if ((node.l and 8) != 0) {
                        var collectedBag: z0.b_2<o1.p_2>? = null
                        var visitBag: o1.p_2? = node
                        while (visitBag != null) {
                            if (visitBag is x1_2) {
                                val modifier = visitBag as x1_2
                                // A fresh flags object replaces the shared one when k0 reports
                                // true; later modifiers then write into the new object.
                                if (modifier.k0()) flags.element = w2.m_2().also { it.m_3 = true }
                                if (modifier.l0()) (flags.element as w2.m_2).l = true
                                modifier.A0(flags.element as w2.y_2)
                            } else if ((visitBag.l and 8) != 0 && visitBag is o2.j_2) {
                                // With exactly one flagged child the walk descends into it
                                // directly; with more, all of them are pushed onto a stack sized
                                // 16 to start.
                                var childCount = 0
                                var childNode: o1.p_2? = (visitBag as o2.j_2).y
                                while (childNode != null) {
                                    if ((childNode.l and 8) != 0) {
                                        childCount++
                                        if (childCount == 1) visitBag = childNode
                                        else {
                                            var stack = collectedBag
                                            if (stack == null) stack = z0.b_2<o1.p_2>(arrayOfNulls<o1.p_2>(16)).also { collectedBag = it }
                                            // The first child, held in visitBag, is pushed too
                                            // once a second one appears, so no sibling is lost.
                                            if (visitBag != null) { stack.b(visitBag); visitBag = null }
                                            stack.b(childNode)
                                        }
                                    }
                                    childNode = childNode.o_3
                                }
                                // continue skips the pop below so the single child is visited
                                // next.
                                if (childCount == 1) continue
                            }
                            // Pops the next pending node; the inner loop ends when the stack is
                            // empty or was never created.
                            visitBag = o2.k_2.e(collectedBag)
                        }
                    }
                    node = node.n
                }
            }
            Unit
        }
        10 -> {
            val fn = target as Function1<Any?, Any?>
            val metric = o2.g1_2.V
            fn.invoke(metric)
            (state as o2.g1_2).let { layout ->
                val cfg = layout.M == metric.t
                val flag = layout.N != metric.u
                // Fields are rewritten only when t or u changed; F runs only if O was already set,
                // so the first pass never triggers it.
                if (!cfg || flag) {
                    layout.M = metric.t
                    layout.N = metric.u
                    if (layout.O && (flag || metric.u && !cfg)) layout.x.F()
                }
                layout.O = true
                metric.A = metric.t.a(metric.v, metric.x, metric.w)
            }
            Unit
        }
        11 -> {
            val flags = target as Ref.ObjectRef<Any?>
            flags.element = o2.k_2.h(state as o3.s_2, a1_2.a)
            Unit
        }
        12 -> p2.x_2.d(target as p2.x_2, state as KeyEvent)
        13 -> {
            val d = state as p2.d0_2
            val g = target as g2_2
            val anchor = g.n
            val second = g.o
            val first2 = g.l
            val last2 = g.m
            // Each delta is the current value minus the last recorded one, or 0 when either side
            // is null; with both 0 no bounds are touched.
            val v1f = if (anchor != null && first2 != null) { val vv = (anchor.a.invoke() as Number).toFloat(); vv - first2 } else 0f
            val v2f = if (second != null && last2 != null) { val vv = (second.a.invoke() as Number).toFloat(); vv - last2 } else 0f
            if (v1f != 0f || v2f != 0f) {
                val id = d.A(g.j)
                val startRecord = d.s().b(d.t) as w2.r_2?
                if (startRecord != null) {
                    // IllegalStateException from setting bounds is swallowed so one stale view
                    // does not stop the other from updating.
                    try {
                        val startView = d.v
                        if (startView != null) {
                            startView.a.setBoundsInScreen(d.k(startRecord))
                        }
                    } catch (_: IllegalStateException) {}
                }
                val endRecord = d.s().b(d.u) as w2.r_2?
                if (endRecord != null) {
                    try {
                        val endView = d.w
                        if (endView != null) {
                            endView.a.setBoundsInScreen(d.k(endRecord))
                        }
                    } catch (_: IllegalStateException) {}
                }
                d.m_3.invalidate()
                val startNodeRec = d.s().b(id) as w2.r_2?
                if (startNodeRec != null) {
                    val node = startNodeRec.a?.c
                    if (node != null) {
                        if (anchor != null) d.y.i(id, anchor)
                        if (second != null) d.z.i(id, second)
                        d.w(node)
                    }
                }
            }
            // The recorded values are refreshed every call so the next call measures only the new
            // change.
            if (anchor != null) { g.l = anchor.a.invoke() as Float? }
            if (second != null) { g.m = second.a.invoke() as Float? }
            Unit
        }
        14 -> {
            val cell = target as s1.c_2
            val action = state as s1.d_2
            cell.z.invoke(action)
            Unit
        }
        15 -> {
            val flags = target as Ref.ObjectRef<Any?>
            flags.element = (state as t1.b0_2).Q0()
            Unit
        }
        16 -> {
            val provider = target as Function0<Any?>?
            if (provider != null) {
                // The provider's result is used when non-null; otherwise the result is computed
                // from the node, and is null when its w_3 flag is false.
                provider.invoke() as u1.e_2? ?: run {
                    val remoteNode = state as o2.g1_2
                    if (!remoteNode.U0().w_3) null
                    else { val opt = remoteNode.l; u1.f_2.a(0L, j9.g_2.C(opt)) }
                }
            } else run {
                val remoteNode = state as o2.g1_2
                if (!remoteNode.U0().w_3) null
                else { val opt = remoteNode.l; u1.f_2.a(0L, j9.g_2.C(opt)) }
            }
        }
        17 -> {
            val ctrl = target as RetryController?
            if (ctrl != null) ctrl.retry() else (state as w0_2).setValue(true)
            Unit
        }
        18 -> {
            val flag = state as w0_2
            val kv = target as Option
            val title = kv.title
            val options = OptionCatalog.options
            flag.setValue(title)
            Unit
        }
        19 -> { (target as Function1<Any?, Any?>).invoke(state as EpgProgram); Unit }
        20 -> { (target as Function1<Any?, Any?>).invoke(state as WatchRecord); Unit }
        else -> { (state as w0_2).setValue((target as SelectionKind).name); Unit }
    }
}
