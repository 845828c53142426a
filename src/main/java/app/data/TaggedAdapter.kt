/*
 * Routes many unrelated callback interfaces through one class, using an integer kind and an
 * untyped target captured at construction. Each override casts target to the type its case expects
 * and hands the incoming value to it. The methods a, accept, apply, d and invoke branch on kind.
 * The other methods ignore kind and always cast target the same way, so a mismatched kind and
 * target fails with ClassCastException only when a callback fires. Bitrate-driven quality
 * switching keeps all its running state in the PlaylistOptions target, so successive calls for one
 * target build on each other.
 */
package app.data

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import app.iptv.LiveQuality
import app.playlist.PlaylistOptions
import d7.c2_2
import d7.f2_2
import d7.n1_2
import d7.p1_2
import d7.r1_2
import d7.v1_2
import java.io.IOException
import u4.l1_2
import u4.q0_2
import u4.q1_2
import u4.u0_2
import u4.v0_2
import u4.x0_2
import u4.z0_2
import u9.x1_2
import kotlin.math.min

/**
 * Both properties are fixed at construction; kind selects a branch in the kind-dependent methods
 * and target must be the type that branch casts to.
 */
class TaggedAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : y4.t_2,
    x4.m_2,
    q3.j_2,
    d7.f0_2,
    p1_2,
    x4.h_2,
    n1_2,
    t9.j_2,
    o5.n_2,
    c8.c_2,
    p5.d_2 {
    /**
     * The owner argument is discarded; only target and kind are kept.
     */
    constructor(owner: c5.a_2, target: Any?, kind: Int) : this(kind, target)

    /**
     * Fixes kind to 11, which no branch names, so every kind-dependent method takes its fallback
     * path and invoke does nothing; time is discarded.
     */
    constructor(owner: c5.a_2, target: Any?, time: Long) : this(11, target)

    /**
     * Fixes kind to 10, whose invoke branch reads target as l5.y_2; source, error and cancelled
     * are discarded.
     */
    constructor(
        owner: c5.a_2,
        source: l5.t_2,
        target: l5.y_2,
        error: IOException,
        cancelled: Boolean,
    ) : this(10, target)

    // Switches the quality tier once the same tier was measured often enough and the cooldown has passed.
    override fun E(
        elapsedMs: Int,
        bytesTransferred: Long,
        bitrateEstimate: Long,
    ) {
        val options = target as PlaylistOptions
        // Samples under 100 ms or 131072 bytes, or with a non-positive estimate, leave all state
        // untouched.
        if (elapsedMs < 100 || bytesTransferred < 131072L || bitrateEstimate <= 0L) return

        val newQuality =
            when {
                // For example 30,000,000 gives UHD, 8,000,000 gives HD and 3,000,000 gives SD; the
                // checks run top-down, so the first threshold reached wins.
                bitrateEstimate >= 25_000_000L -> LiveQuality.UHD
                bitrateEstimate >= 5_500_000L -> LiveQuality.HD
                else -> LiveQuality.SD
            }

        // candidateCount counts consecutive samples of the same tier; any different tier restarts
        // the count at 1.
        if (options.candidateQuality == newQuality) {
            options.candidateCount++
        } else {
            options.candidateQuality = newQuality
            options.candidateCount = 1
        }

        val currentState =
            options.qualityState.value as LiveQuality
        val isLowerOrdinal = newQuality.ordinal < currentState.ordinal

        // A tier whose ordinal is below the current one needs 2 samples and 5000 ms; any other
        // tier needs 4 samples and 12000 ms. Example: while UHD is current, the second straight SD
        // sample switches if 5000 ms have passed since lastSwitchAt.
        val requiredStableSamples = if (isLowerOrdinal) 2 else 4
        val requiredCooldownMs = if (isLowerOrdinal) 5_000L else 12_000L

        // Matching the current tier never republishes, though the count keeps rising.
        if (options.candidateCount >= requiredStableSamples && newQuality != currentState) {
            val timeSinceLastChange = SystemClock.elapsedRealtime() - options.lastSwitchAt
            if (timeSinceLastChange >= requiredCooldownMs) {
                options.qualityState.n(null, newQuality)
                options.lastSwitchAt = SystemClock.elapsedRealtime()
                // Resetting the count means the next switch needs a full new run of samples.
                options.candidateCount = 0
            }
        }
    }

    override fun a(
        session: d7.g0_2,
        caller: d7.x_2,
        i: Int,
    ): Any? =
        when (kind) {
            15 -> session.l(caller, target as u9.m0_2)
            else -> {
                val callback = target as n1_2
                // When session.j() is true nothing is called, but z9.w_2.k is still returned.
                if (!session.j()) {
                    callback.b(session.t, caller)
                    r1_2.o(session, caller, i, c2_2(0))
                }
                z9.w_2.k
            }
        }

    override fun accept(value: Any?) {
        if (kind == 16) {
            val argument = target as v0_2
            val receiver = value as v1_2
            receiver.d(argument)
        } else if (kind == 26) {
            val output = target as q6.h_2
            val cue = value as q6.a_2
            // Every entry is added to output.c; it is also passed to output.f only if output.j is
            // -9223372036854775807L, meaning no start bound, or cue.d is at or after output.j.
            val entry =
                q6.g_2(cue.b, o5.b_2.s(cue.a, cue.c))
            output.c.add(entry)
            val startTime = output.j
            if (startTime == -9223372036854775807L ||
                cue.d >= startTime
            ) {
                output.f(entry)
            }
        } else {
            val builder = target as u9.j0_2
            val cue = value as q6.a_2
            builder.c(cue)
        }
    }

    override fun apply(value: Any?): Any? =
        if (kind == 19) {
            val source = target as e7.u_2
            val bitmap = value as Bitmap
            val height = bitmap.height
            val width = bitmap.width
            val sizeCheck = source.l as y9.a_2
            // Only when the larger side passes sizeCheck.a is anything scaled, and then each side
            // that passes loses one pixel.
            if (sizeCheck.a(maxOf(height, width))) {
                val newHeight = if (sizeCheck.a(height)) height - 1 else height
                val newWidth = if (sizeCheck.a(width)) width - 1 else width
                var scaled =
                    Bitmap.createScaledBitmap(
                        bitmap,
                        newWidth,
                        newHeight,
                        true,
                    )
                // On API 31 and above the result is converted with asShared; below that it is
                // returned as is.
                if (Build.VERSION.SDK_INT >= 31) scaled = scaled.asShared()
                scaled
            } else {
                bitmap
            }
        } else {
            val limits = target as f2_2
            var bitmap = value as Bitmap
            val maxSize = limits.k
            if (bitmap.width > maxSize ||
                bitmap.height > maxSize
            ) {
                // Keeps the aspect ratio; toInt truncates. Example: maxSize 1024 and 4000x2000
                // give scale 0.256 and 1024x512.
                val scale = min(maxSize.toFloat() / bitmap.width, maxSize.toFloat() / bitmap.height)
                val scaledWidth = (scale * bitmap.width).toInt()
                val scaledHeight = (scale * bitmap.height).toInt()
                bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true)
            }
            if (Build.VERSION.SDK_INT >= 31) bitmap = bitmap.asShared()
            bitmap
        }

    override fun b(
        receiver: v1_2,
        caller: d7.x_2,
    ) {
        (target as x4.h_2).accept(receiver)
    }

    override fun c(
        i: Int,
        group: l1_2,
        supports: IntArray,
    ): x1_2 {
        val selector = target as o5.l_2
        // group.a sets the loop count, so supports needs at least that many entries or indexing
        // throws.
        val length = group.a
        val builder = u9.m0_2.j()
        for (index in 0 until length) {
            val support = supports[index]
            builder.c(o5.i_2(i, group, index, selector, support))
        }
        return builder.f()
    }

    override fun d(
        time: Long,
        t: x4.t_2,
    ) {
        // Kind 0 calls t5.b_2.c; every other kind calls t5.b_2.d with the same arguments.
        when (kind) {
            0 -> t5.b_2.c(time, t, (target as a7.h0_2).c)
            else -> t5.b_2.d(time, t, (target as a7.h0_2).c)
        }
    }

    // Removes the first occurrence of the target from the shared observer list.
    fun unregister() {
        val observer = target as yb.e_2
        // Builds a new list and swaps the reference under the lock instead of mutating in place,
        // so a reader still holding the old list never sees it change. Only the first equal
        // element is dropped; later duplicates stay, and a missing observer leaves an equal copy.
        synchronized(m1.o_2.c) {
            val current = m1.o_2.h as Iterable<*>
            val remaining = ArrayList<Any?>()
            var removed = false
            for (element in current) {
                if (!removed && element == observer) {
                    removed = true
                } else {
                    remaining.add(element)
                }
            }
            m1.o_2.h = remaining
        }
    }

    @Throws(RemoteException::class)
    override fun f(
        w: d7.w_2,
        i: Int,
    ) {
        w.j(
            i,
            target as x0_2,
        )
    }

    override fun g(configuration: c8.b_2): c8.d_2 {
        val context = target as Context
        val name = configuration.d as String?
        val callback = configuration.e as f2_2
        // A null or empty name throws before anything is opened.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        return d8.h_2(
            context,
            name,
            callback,
            true,
            true,
        )
    }

    override fun h(request: q3.i_2): String {
        val session = target as d7.g0_2
        // The work is posted to session.o and runs later; the label returns at once.
        session.o.post(b5.v_2(session, 13, request))
        return "onPlayRequested"
    }

    override fun invoke(value: Any?) {
        // Kinds 2 to 6 pass target to one z0_2 method each, kinds 8 and 10 assign a c5.j_2 field,
        // and kind 9 adds to counters; any other kind does nothing.
        when (kind) {
            2 -> {
                val attributes = target as u4.d_2
                val listener = value as z0_2
                listener.H(attributes)
            }

            3 -> {
                val tracks = target as q1_2
                val listener = value as z0_2
                listener.C(tracks)
            }

            4 -> {
                val cues = target as w4.c_2
                val listener = value as z0_2
                listener.I(cues)
            }

            5 -> {
                val holder = target as b5.d0_2
                val listener = value as z0_2
                listener.G(holder.j.R)
            }

            6 -> {
                val parameters = target as q0_2
                val listener = value as z0_2
                listener.j(parameters)
            }

            8 -> {
                val commands = target as u0_2
                val listener = value as c5.j_2
                listener.o = commands
            }

            9 -> {
                val counters = target as b5.c_2
                val listener = value as c5.j_2
                // Adds to the running totals rather than replacing them, so repeated calls
                // accumulate.
                listener.y += counters.g
                listener.z += counters.e
            }

            10 -> {
                val load = target as l5.y_2
                val listener = value as c5.j_2
                listener.w = load.a
            }

            else -> {}
        }
    }
}
