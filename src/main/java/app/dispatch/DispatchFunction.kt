/*
 * Packs many small callbacks into one Function0 class: each instance holds two untyped operands
 * and an integer kind, and invoke casts the operands to the types that kind expects and runs one
 * short action. The actions include HTTP/2 listener and settings handling, serializer factory
 * calls, datastore file location, text-classification intents, slot-table searches, selection
 * position math, network callback teardown and work cancellation. Kind 3 schedules a new instance
 * with kind 4, so merging settings and notifying the listener run as separate steps. A mismatched
 * kind and operand pair fails with ClassCastException only when invoke runs.
 */
package app.dispatch

import m2.*
import u1.*
import l3.*
import y0.*
import app.dispatch.l_2
import app.dispatch.o0_2
import app.dispatch.o_2
import app.dispatch.p0_2
import app.dispatch.u_2
import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import b0.d1_2
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import kotlinx.serialization.json.internal.JsonNamesMapKt
import m2.a1_2
import r0.y0_2
import y0.p1_2
import y0.w0_2
import y0.x1_2

/**
 * first and second are the operands, and kind selects the branch in invoke; any kind not matched
 * by a branch from 0 to 27 falls to the final branch.
 */
class DispatchFunction(val first: Any?, val kind: Int, val second: Any?) : Function0<Any?> {

    /**
     * Builds a kind 23 instance; the callback is cast when the instance is built, so a wrong
     * callback type fails here rather than on invoke.
     */
    constructor(scope: CoroutineScope, callback: Function2<*, *, *>) : this(scope, 23, callback as pb.i_2)

    /**
     * Removes the listener from the set in d while holding the lock on c; controller.f() runs only
     * when this removal succeeded and left the set empty, so removing an absent or already-removed
     * listener triggers nothing.
     */
    private fun releaseCallback(): Any {
        val tracker = this.first as s8.b_2
        val listener = this.second as s8.a_2
        val controller = tracker.a
        synchronized(controller.c) {
            if ((controller.d as LinkedHashSet<Any?>).remove(listener) &&
                (controller.d as LinkedHashSet<Any?>).isEmpty()) {
                controller.f()
            }
        }
        return Unit
    }

    /**
     * Each branch returns whatever its action yields, or Unit when it acts only through side
     * effects.
     */
    override fun invoke(): Any? {

        return when (this.kind) {
            // Kinds 0 and 5 follow the same path: intervals come from a7.i0_2 applied to the
            // provider's current value and the state's value, and all three are passed to o_2
            // (c0.u_2 for kind 5), whose result is returned.
            0 -> {
                val state = this.first as y0.x_2
                val provider = this.second as p0_2
                val value = state.value as l_2
                val intervals = a7.i0_2(provider.d.f.value as dc.d_2, value)
                o_2(provider, value, intervals)
            }
            1 -> {
                d1_2(this.first as l1.f_2, kb.s_2.j, this.second as l1.c_2)
            }
            // The listener's IOException is logged with the connection name at level 4, and the
            // stream is then closed with PROTOCOL_ERROR; a second IOException from closing is
            // dropped, so nothing propagates to the caller.
            2 -> {
                val connection = this.first as bd.r_2
                val stream = this.second as bd.z_2
                try {
                    connection.j.b(stream)
                } catch (e: IOException) {
                    ed.e_2.a.j("Http2Connection.Listener failure for " + connection.l, 4, e)
                    try {
                        stream.c(bd.b_2.PROTOCOL_ERROR, e)
                    } catch (e2: IOException) {
                    }
                }
                Unit
            }
            // Merges the previous and received settings into a fresh object, installs it, and
            // measures delta as the change in a(); for example, previous 40 and merged 100 give
            // delta 60, which is added to e on every open stream.
            3 -> {
                val reader = this.first as bd.q_2
                val settings = this.second as bd.e0_2
                val mergedRef = Ref.ObjectRef<bd.e0_2>()
                val connection = reader.k
                var streamsToNotify: Array<bd.z_2>? = null
                var delta = 0L
                // Locks are taken as F then connection; writing the merged settings through F
                // happens under F's lock only, after the connection lock is released.
                synchronized(connection.F) {
                    synchronized(connection) {
                        val previous = connection.A
                        val merged = bd.e0_2()
                        merged.b(previous)
                        merged.b(settings)
                        mergedRef.element = merged
                        delta = merged.a().toLong() - previous.a()
                        // Streams are captured only when delta is nonzero and streams exist, and
                        // they are updated after both locks are released, each under its own
                        // monitor.
                        if (delta != 0L && !connection.k.isEmpty()) {
                            streamsToNotify = connection.k.values.toTypedArray()
                        }
                        connection.A = mergedRef.element
                        // The scheduled kind 4 instance shares mergedRef, so the listener receives
                        // exactly the settings installed here.
                        xc.c_2.b(connection.s, connection.l + " onSettings", DispatchFunction(connection, 4, mergedRef))
                    }
                    try {
                        connection.F.b(mergedRef.element)
                    } catch (e: IOException) {
                        // A failed write passes PROTOCOL_ERROR as both codes to the connection's
                        // b.
                        val code = bd.b_2.PROTOCOL_ERROR
                        connection.b(code, code, e)
                    }
                }
                val streams = streamsToNotify
                if (streams != null) {
                    for (stream in streams) {
                        synchronized(stream) {
                            stream.e += delta
                            // Only a positive delta wakes threads waiting on the stream; a
                            // negative delta just lowers e.
                            if (delta > 0L) {
                                (stream as java.lang.Object).notifyAll()
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                val connection = this.first as bd.r_2
                connection.j.a(
                    connection,
                    (this.second as Ref.ObjectRef<*>).element as bd.e0_2
                )
                Unit
            }
            5 -> {
                val state = this.first as y0.x_2
                val provider = this.second as c0.g0_2
                val value = state.value as c0.t_2
                val intervals = a7.i0_2((provider.d.f as b0.n0_2).value as dc.d_2, value)
                c0.u_2(provider, value, intervals)
            }
            6 -> {
                val editValue = this.first as e3.w_2
                val state = this.second as w0_2

                // The state is written only when z2.m0_2.b returns false for the two b fields or
                // the c fields differ; otherwise the existing value stays.
                if (!z2.m0_2.b(editValue.b, (state.value as e3.w_2).b) ||
                    editValue.c != (state.value as e3.w_2).c
                ) {
                    state.value = editValue
                }
                Unit
            }
            7 -> {
                val regex = this.first as gc.m_2
                val input = this.second as CharSequence
                // Matching starts at index 0 of the input, and the result of fd.g_2.h is returned.
                val matcher = regex.j.matcher(input)
                fd.g_2.h(matcher, 0, input)
            }
            8 -> {
                (this.first as h7.p_2).e(this.second as g7.d_2, false)
                Unit
            }
            9 -> {
                val context = this.first as Context
                val info = this.second as j4.a_2
                // For info.a equal to "settings", the returned file is
                // filesDir/datastore/settings.preferences_pb under the application context.
                val fileName = info.a + ".preferences_pb"
                File(context.applicationContext.filesDir, "datastore/" + fileName)
            }
            // Kinds 10 to 14 forward to serialization helpers; note that kind 11 takes the
            // serializer first, while kinds 10 and 12 take the name first.
            10 -> {
                SealedClassSerializer.c(
                    this.first as String,
                    this.second as SealedClassSerializer<*>
                )
            }
            11 -> {
                EnumSerializer.a(
                    this.first as EnumSerializer<*>,
                    this.second as String
                )
            }
            12 ->
                ObjectSerializer.b(
                    this.first as String,
                    this.second as ObjectSerializer<*>
                )
            13 -> {
                JsonNamesMapKt.a(
                    this.first as SerialDescriptor,
                    this.second as Json
                )
            }
            14 -> {
                JsonNamesMapKt.b(
                    this.first as SerialDescriptor, this.second as JsonNamingStrategy
                )
            }
            15 -> {
                (this.first as Ref.ObjectRef<Any?>).element = (this.second as Function0<*>).invoke()
                Unit
            }
            16 -> {
                val holder = this.first as j0.d_2
                holder.d.invoke(this.second as j0.g_2)
                Unit
            }
            17 -> {
                val packed = fd.g_2.G(
                    (this.first as n0.f_2).v0((this.second as Function0<*>).invoke() as m2.w_2)
                )
                l3.j_2(packed)
            }
            18 -> {
                val context = this.first as Context
                val classification = this.second as TextClassification

                // The request code is the hash of the classified text, or 0 when there is no text,
                // so the same text reuses and updates one immutable PendingIntent.
                val pendingIntent = PendingIntent.getActivity(
                    context,
                    classification.text
                        ?.hashCode() ?: 0,
                    classification.intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                // On API 34 and above, the intent is sent with an options bundle and a canceled
                // intent is only logged; on older versions CanceledException propagates.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    try {
                        pendingIntent.send(a3.a_2.d(ActivityOptions.makeBasic()).toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e(
                            "TextClassification",
                            "error sending pendingIntent: " + pendingIntent + " error: " + e
                        )
                    }
                } else {
                    pendingIntent.send()
                }
                Unit
            }
            19 -> {
                val composition = this.first as n1.d_2
                val target = this.second
                val composer = composition.j
                val table = composer.c
                val reader = table.e()
                var location: n1.i_2? = null
                try {
                    var group = 0
                    // Find the first group whose node or slot holds the target
                    search@ while (group < table.k) {
                        if (reader.l(group)) {
                            val node = reader.n(group)
                            if (node === target || (node as? x1_2)?.a() === target) {
                                location = n1.i_2(group, null)
                                break@search
                            }
                        }
                        val groups = reader.b
                        val slotsStart = b1.j_2.b(group, groups)
                        val next = group + 1
                        // A group's slots run from its own start to the start recorded for the
                        // next group, or to reader.e for the last group; starts of 10 and 13 give
                        // slots 0, 1 and 2.
                        val slotCount = (if (next < reader.c) groups[next * 5 + 4] else reader.e) - slotsStart
                        for (slot in 0 until slotCount) {
                            val slotValue = reader.h(group, slot)
                            if (slotValue === target || (slotValue as? x1_2)?.a() === target) {
                                location = n1.i_2(group, slot)
                                break@search
                            }
                        }
                        group = next
                    }
                } finally {
                    // The reader is closed even when a cast or lookup throws during the scan.
                    reader.c()
                }
                val found = location
                val list: List<*>
                // A hit rebuilds the path with a second reader and combines it with composer.J();
                // a miss passes an empty list to n1.a_2.
                if (found != null) {
                    val foundGroup = found.a
                    val foundSlot = found.b
                    val pathReader = table.e()
                    val path: ArrayList<*>
                    try {
                        path = a.a_2.Q(pathReader, foundGroup, foundSlot)
                    } finally {
                        pathReader.c()
                    }
                    list = kb.m_2.q0(path, composer.J())
                } else {
                    list = emptyList<Any?>()
                }
                n1.a_2(list, composer.C)
            }
            20 -> {
                (this.first as lc.l_2).j(this.second)
                Unit
            }
            21 -> {
                val node = this.first as r.n_2
                val scope = this.second as o2.i0_2
                node.F = node.A.a(scope.j.d(), scope.layoutDirection, scope)
                Unit
            }
            22 -> {
                (this.first as Ref.ObjectRef<Any?>).element = o2.k_2.h(this.second as r.h0_2, a1_2.a)
                Unit
            }
            23 -> {
                val scope = this.first as CoroutineScope
                // UNDISPATCHED runs the block on the calling thread until its first suspension.
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = o0_2(this.second as Function2<*, *, *>, null) as suspend CoroutineScope.() -> Unit
                )
                Unit
            }
            24 -> {
                val manager = this.first as r0.w0_2
                val containerSize = ((this.second as w0_2).value as l3.l_2).a
                val dragPosition = manager.i()
                // Packed offset with both coordinates NaN
                val unspecified = 9205357640488583168L
                // The result is the drag x clamped to the horizontal bounds of the line holding
                // the active selection end, with y at that line's middle; any missing piece yields
                // the unspecified value.
                val center: Long = run {
                    if (dragPosition == null) return@run unspecified
                    val position = dragPosition.a
                    val text = manager.m()
                    if (text == null || text.k.length == 0) return@run unspecified
                    val handle = manager.r.value as g0.g0_2?
                    val handleKind = if (handle == null) -1 else y0_2.`$SwitchMap$g0$g0_2`[handle.ordinal]
                    if (handleKind == -1) return@run unspecified
                    // Handle kinds 1 and 2 use the high 32 bits of n().b, and kind 3 uses the low
                    // 32 bits; any other kind throws.
                    val selectionBound: Long = if (handleKind != 1 && handleKind != 2) {
                        if (handleKind != 3) {
                            throw NoWhenBranchMatchedException()
                        }
                        manager.n().b and 0xffffffffL
                    } else {
                        manager.n().b shr 32
                    }
                    val offsetInText = selectionBound.toInt()
                    val layoutState = manager.d ?: return@run unspecified
                    val layoutResult = layoutState.d() ?: return@run unspecified
                    val textState = manager.d ?: return@run unspecified
                    val annotatedText = textState.a.a ?: return@run unspecified
                    val transformedOffset = a.a_2.o(manager.b.v(offsetInText), 0, annotatedText.k.length)
                    val x = Float.fromBits((layoutResult.d(position) shr 32).toInt())
                    val textLayout = layoutResult.a
                    val paragraphs = textLayout.b
                    val line = paragraphs.d(transformedOffset)
                    val lineStart = textLayout.d(line)
                    val lineEnd = textLayout.e(line)
                    val clampedX = a.a_2.n(x, Math.min(lineStart, lineEnd), Math.max(lineStart, lineEnd))
                    // The position is kept when the size equals 0L or x lies at most half the
                    // width away from clampedX; with a width of 200, x 300 and clampedX 200 are
                    // kept, while x 301 yields unspecified.
                    if (l3.l_2.a(containerSize, 0L) ||
                        !(Math.abs(x - clampedX) > (containerSize shr 32).toInt() / 2)
                    ) {
                        val top = paragraphs.f(line)
                        // With a top of 40 and a bottom of 60, centerY is 50; it is packed into
                        // the low 32 bits, with clampedX in the high 32 bits.
                        val centerY = (paragraphs.b(line) - top) / 2 + top
                        return@run (clampedX.toRawBits().toLong() shl 32) or
                            (centerY.toRawBits().toLong() and 0xffffffffL)
                    }
                    unspecified
                }
                u1.d_2(center)
            }
            25 -> {
                val constraint = this.first as u_2
                val connectivityManager = this.second as ConnectivityManager
                // Removing the last constraint unregisters the shared callback and clears f, d and
                // e, so a later registration starts from a fresh state.
                synchronized(r8.i_2.b) {
                    val callbacks = r8.i_2.c
                    callbacks.remove(constraint)
                    if (callbacks.isEmpty()) {
                        n8.v_2.e().a(r8.k_2.a, "NetworkRequestConstraintController unregister shared callback")
                        connectivityManager.unregisterNetworkCallback(r8.i_2.a)
                        r8.i_2.f = null
                        r8.i_2.d = null
                        r8.i_2.e = false
                    }
                }
                Unit
            }
            26 -> {
                releaseCallback()
            }
            27 -> {
                val workManager = this.first as o8.s_2
                val id = this.second as UUID
                val database = workManager.h
                // The cancel task for this id runs through database.p, and only then does o8.i_2.b
                // run with the manager's g, h and j.
                val cancelTask = q7.d0_2(workManager, 9, id)
                database.p(p.r0_2(5, cancelTask))
                o8.i_2.b(workManager.g, workManager.h, workManager.j)
                Unit
            }

            else -> {
                val counter = this.first as u4.g0_2
                val action = this.second as p1_2
                // The action runs only when j's get() returns 0; otherwise it is skipped.
                if ((counter.j as i1.a_2).get() == 0) {
                    action.invoke()
                }
                Unit
            }
        }
    }
}
