/*
 * Draws one landscape resume card: the image, a darkening gradient, a top-start badge, and a
 * bottom column holding the cleaned title, a minutes label and a thin progress bar whose fill
 * width comes from `fraction`. The column and the track box are each set up by the same node
 * sequence on the composer before their children are emitted.
 */
package app.playback

import v0.*
import x.*
import y0.*
import app.titles.cleanTitle
import app.iptv.MediaEntry
import app.ui.FlowHelper
import app.ui.showBadge
import app.widgets.ProgressDefaults
import kotlin.math.roundToInt
import v0.f4_2

class LandscapeCardContent(
    val item: MediaEntry,
    val elapsedMillis: Long,
    val totalMillis: Long,
    val fraction: Float
) : Function3<x.s_2, y0.g0_2, Int, Unit> {
    override fun invoke(scope: x.s_2, composer: y0.g0_2, changed: Int) {
        var flags = changed
        // When neither bit 1 nor bit 2 of the incoming flags is set, they are filled in from
        // composer.f(scope): 4 when it returns true, 2 otherwise.
        if ((flags and 6) == 0) {
            flags = flags or if (composer.f(scope)) 4 else 2
        }
        // The mask 0x13 keeps bits 0, 1 and 4, and only the exact result 18 makes this false. For
        // example, changed 0 with f false gives 2, so drawing proceeds; changed 18 gives false,
        // and the else branch calls W instead.
        val shouldRender = (flags and 0x13) != 18
        if (composer.T(flags and 1, shouldRender)) {
            val item = item
            FlowHelper.CardImage(item, scope.a(), composer, 0)

            // Dark gradient over the image so the text stays readable
            val overlayModifier = scope.a()
            val gradientColors = listOf(
                v1.s_2(v1.s_2.g),
                v1.s_2(v1.s_2.b(v1.s_2.b, 0.88f, 14))
            )
            x.o_2.a(r.m_2.e(overlayModifier, o5.b_2.D(gradientColors, 0.0f, 14)), composer, 0)

            val showBadge = item.showBadge
            val topStart = o1.b_2.l
            val baseModifier = o1.n_2.b
            val badgeModifier = scope.b(baseModifier, topStart)
            val badgePadding = 8f
            FlowHelper.CardBadge(showBadge, x.c_2.o(badgeModifier, badgePadding), composer, 0)

            // Bottom column: title, time label and progress bar
            val sidePadding = 9f
            val columnModifier = x.c_2.s(
                x.i1_2.e(scope.b(baseModifier, o1.b_2.p), 1.0f),
                sidePadding,
                0.0f,
                sidePadding,
                badgePadding,
                2
            )
            val columnPolicy = x.v_2.a(x.i_2.h(2f), o1.b_2.v, composer, 6)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.l()
            val columnContent = o1.a_2.c(columnModifier, composer)
            val nodeConstructor = o2.f_2.b
            composer.e0()
            if (composer.S) {
                composer.k(nodeConstructor)
            } else {
                composer.o0()
            }
            val setMeasurePolicy = o2.f_2.e
            y0.q_2.L(columnPolicy, composer, setMeasurePolicy)
            val setLocals = o2.f_2.d
            y0.q_2.L(columnLocals, composer, setLocals)
            val setHash = o2.f_2.f
            y0.q_2.L(columnHash, composer, setHash)
            val hashUpdater = o2.f_2.g
            y0.q_2.H(composer, hashUpdater)
            val setModifier = o2.f_2.c
            y0.q_2.L(columnContent, composer, setModifier)

            val title = item.cleanTitle()
            val white = v1.s_2.d
            val fontWeight = d3.k_2.o
            f4_2.b(title, null, white, n8.h0_2.x(14), fontWeight, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 1597824, 24960,
                    241578)

            // Show at least one minute, watched or remaining
            var watchedMinutes = (this.elapsedMillis / 60000.0).roundToInt()
            // Minutes are rounded, not floored. An elapsed time of 150000 ms gives 2.5, which
            // roundToInt turns into 3. Anything under 30000 ms rounds to 0 and is lifted to 1.
            if (watchedMinutes < 1) {
                watchedMinutes = 1
            }
            val total = this.totalMillis
            val timeLabel: String
            // When there is no positive total, there is nothing to subtract from, so the label
            // shows minutes watched instead of minutes remaining.
            if (total <= 0L) {
                timeLabel = "$watchedMinutes min regard\u00e9es"
            } else {
                val totalMinutes = total / 60000L
                // Total minutes are floored and clamped to at least 1, and the difference is
                // clamped to at least 1 as well. A total of 2700000 ms with 600000 ms elapsed
                // gives 45 - 10 = 35; elapsed time past the total still shows 1.
                val remaining = (if (totalMinutes < 1L) 1L else totalMinutes) - watchedMinutes
                timeLabel = "${if (remaining >= 1L) remaining else 1L} min restantes"
            }
            f4_2.b(timeLabel, null, v1.y_2.d(4291875024L), n8.h0_2.x(12), null, null, 0L, null, 0L, 0, false, 1, 0, null, composer,
                    24960, 24576, 245738)

            val trackModifier = s1.h_2.b(x.i1_2.f(x.i1_2.e(baseModifier, 1.0f), 3f), f0.e_2.a)
            val trackColor = v1.s_2.b(white, 0.22f, 14)
            val rectangle = v1.y_2.b
            val track = r.m_2.f(trackModifier, trackColor, rectangle)
            val boxPolicy = x.o_2.d(o1.b_2.j, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.l()
            val boxContent = o1.a_2.c(track, composer)
            composer.e0()
            if (composer.S) {
                composer.k(nodeConstructor)
            } else {
                composer.o0()
            }
            y0.q_2.L(boxPolicy, composer, setMeasurePolicy)
            y0.q_2.L(boxLocals, composer, setLocals)
            // This repeats the column's setup, except that the hash, setHash and hashUpdater go
            // through one r.h1_2.o call instead of separate L and H calls.
            r.h1_2.o(boxHash, composer, setHash, composer, hashUpdater)
            y0.q_2.L(boxContent, composer, setModifier)
            // The fill is emitted after the box setup, and its width argument is `fraction` where
            // the track used 1.0f.
            x.o_2.a(r.m_2.f(x.i1_2.c(x.i1_2.e(baseModifier, fraction), 1.0f), ProgressDefaults.fillColor, rectangle), composer, 0)
            composer.p(true)
            composer.p(true)
        } else {
            composer.W()
        }
    }
}
