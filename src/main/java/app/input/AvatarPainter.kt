/*
 * Draws avatars from a few style strings, or loads the current and next EPG programs of one
 * profile, both through invoke. For drawing, invoke lays out one or three figures and calls
 * drawPerson for each. drawPerson derives every coordinate and size from one unit u, so a figure
 * scales as a whole. Points and sizes travel as Longs holding two float bit patterns: x or width
 * in the high 32 bits, y or height in the low 32. Shapes are emitted back to front, so later ones
 * cover earlier ones.
 */
package app.input

import v1.*
import x1.*
import android.graphics.Path
import kotlin.jvm.internal.Lambda
import app.cache2.CachedEpgEntity as EpgProgram
import v1.s_2
import v1.y_2
import b8.n0
import b8.Q
import b8.f
import b8.g0
import b8.r

/**
 * Either paints an avatar on a canvas (kind 0, where [profileId] holds the avatar style and
 * [nowMs] its color) or loads the current and next EPG programs of a profile.
 */
class AvatarPainter(
    @JvmField val kind: Int,
    @JvmField val nowMs: Long,
    @JvmField val profileId: String
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    companion object {
        /** Draws one person; [cx] and [cy] are fractions of the canvas size. */
        @JvmStatic
        fun drawPerson(
            scope: x1.d_2,
            cx: Float,
            cy: Float,
            scale: Float,
            longHair: Boolean,
            child: Boolean,
            bodyColor: Long
        ) {
            // u is the drawing unit: the high half of scope.d() read as a float, times 0.175 and
            // scale. With a high half of 400f and scale 0.8, u = 400 × 0.175 × 0.8 = 56.
            val u = Float.fromBits((scope.d() shr 32).toInt()) * 0.175f * scale
            // px scales cx by that same high half, and py scales cy by the low half. With halves
            // of 400f and 300f, cx 0.3 and cy 0.4 put the figure at (120, 120).
            val px = Float.fromBits((scope.d() shr 32).toInt()) * cx
            val py = Float.fromBits((scope.d() and 0xffffffffL).toInt()) * cy
            // Hair colour depends only on child, and skin colour only on longHair; the eyes below
            // reuse hairColor.
            val hairColor = y_2.d(if (child) 4283511590L else 4280623661L)
            val skinColor = y_2.d(if (longHair) 4294955439L else 4293900689L)
            // Long hair is a block 2.56u wide, centred on px, running from 1.25u above py to 2.0u
            // below it. It is emitted first so that the shapes painted later lie over it.
            if (longHair) {
                scope.J(
                    hairColor,
                    ((px - 1.28f * u).toRawBits().toLong() shl 32)
                            or ((py - 1.25f * u).toRawBits().toLong() and 0xffffffffL),
                    ((2.56f * u).toRawBits().toLong() shl 32) or ((3.25f * u).toRawBits().toLong() and 0xffffffffL)
                )
            }
            // The body is 3.4u wide, centred on px, and extends 2.8u down from a top edge 0.95u
            // below py.
            val bodyTop = 0.95f * u + py
            scope.J(
                bodyColor,
                ((px - 1.7f * u).toRawBits().toLong() shl 32) or (bodyTop.toRawBits().toLong() and 0xffffffffL),
                ((3.4f * u).toRawBits().toLong() shl 32) or ((2.8f * u).toRawBits().toLong() and 0xffffffffL)
            )
            // The neck is 0.64u wide, centred on px, and spans from 0.65u to 1.5u below py, across
            // the top of the body.
            val neckTopLeft = ((px - 0.32f * u).toRawBits().toLong() shl 32) or
                    ((0.65f * u + py).toRawBits().toLong() and 0xffffffffL)
            val neckSize = ((0.64f * u).toRawBits().toLong() shl 32) or ((0.85f * u).toRawBits().toLong() and 0xffffffffL)
            val neckCorner = 0.2f * u
            scope.p(
                skinColor, neckTopLeft, neckSize,
                (neckCorner.toRawBits().toLong() shl 32) or (neckCorner.toRawBits().toLong() and 0xffffffffL),
                x1.g_2.a
            )
            // Passes skinColor and u at centre (px, py), after the neck, so this shape covers the
            // neck's upper end.
            x1.d_2.B0(scope, skinColor, u, (px.toRawBits().toLong() shl 32) or (py.toRawBits().toLong() and 0xffffffffL), 120)
            // The hair outline starts at (px − u, py). It rises through hair.c, with both control
            // heights 1.65u above py, to (px + u, py − 0.15u). It then returns through two quadTo
            // curves, first to the fringe point (px − 0.3u, py − 0.48u) and then back to the
            // start.
            val hair = v1.j_2.a()
            val hairPath: Path = hair.a
            val hairLeft = px - u
            hairPath.moveTo(hairLeft, py)
            val hairTop = py - 1.65f * u
            hair.c(px - 1.2f * u, hairTop, 1.1f * u + px, hairTop, px + u, py - 0.15f * u)
            val fringe = 0.3f * u
            val fringeX = px - fringe
            hairPath.quadTo(px + fringe, py - 0.9f * u, fringeX, py - 0.48f * u)
            hairPath.quadTo(px - 0.8f * u, py - 0.42f * u, hairLeft, py)
            hairPath.close()
            scope.h0(hair, hairColor)
            // The eyes have radius 0.095u and sit 0.33u either side of px and 0.02u below py. They
            // are drawn after the hair so they lie on top of it.
            val eyeRadius = u * 0.095f
            val eyeOffset = 0.33f * u
            val eyeY = 0.02f * u + py
            x1.d_2.B0(
                scope, hairColor, eyeRadius,
                ((px - eyeOffset).toRawBits().toLong() shl 32) or (eyeY.toRawBits().toLong() and 0xffffffffL), 120
            )
            x1.d_2.B0(
                scope, hairColor, eyeRadius,
                ((eyeOffset + px).toRawBits().toLong() shl 32) or (eyeY.toRawBits().toLong() and 0xffffffffL), 120
            )
            // Smile
            scope.Q(
                y_2.d(4289485904L), 0.0f, 180.0f,
                (fringeX.toRawBits().toLong() shl 32) or ((0.12f * u + py).toRawBits().toLong() and 0xffffffffL),
                ((0.6f * u).toRawBits().toLong() shl 32) or ((0.43f * u).toRawBits().toLong() and 0xffffffffL),
                x1.h_2(u * 0.08f, 0.0f, 0, 0, 30)
            )
            // Child figures get two cheeks of radius 0.16u, at 0.59u either side of px and 0.24u
            // below py.
            if (child) {
                // Cheeks
                val cheekColor = s_2.b(y_2.d(4294938254L), 0.4f, 14)
                val cheekOffset = 0.59f * u
                val cheekY = u * 0.24f + py
                val leftCheek = ((px - cheekOffset).toRawBits().toLong() shl 32) or
                        (cheekY.toRawBits().toLong() and 0xffffffffL)
                val cheekRadius = 0.16f * u
                x1.d_2.B0(scope, cheekColor, cheekRadius, leftCheek, 120)
                x1.d_2.B0(
                    scope, s_2.b(y_2.d(4294938254L), 0.4f, 14), cheekRadius,
                    ((px + cheekOffset).toRawBits().toLong() shl 32) or (cheekY.toRawBits().toLong() and 0xffffffffL), 120
                )
            }
        }
    }

    /**
     * p1 is cast according to kind, so a mismatched argument throws ClassCastException before
     * anything is drawn or queried.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as x1.d_2
                val style = this.profileId
                // The family layout draws two adults at scale 0.8, at 30 and 70 percent across,
                // and gives the second one long hair. A smaller child at scale 0.64 and 66 percent
                // down is emitted last.
                if (style == "family") {
                    drawPerson(scope, 0.3f, 0.4f, 0.8f, false, false, y_2.d(4286360795L))
                    drawPerson(scope, 0.7f, 0.4f, 0.8f, true, false, y_2.d(4293305018L))
                    drawPerson(scope, 0.5f, 0.66f, 0.64f, false, true, y_2.d(4294495072L))
                } else {
                    // Any other style draws one figure at scale 1.45. "woman" sets long hair and
                    // "child" sets the child look; every other string gets neither. The body
                    // colour is fixed for "child" and otherwise comes from nowMs through s_2.b.
                    drawPerson(
                        scope, 0.5f, 0.43f, 1.45f, style == "woman", style == "child",
                        if (style == "child") y_2.d(4294495072L) else s_2.b(this.nowMs, 0.0f, 13)
                    )
                }
                return Unit
            }
            else -> {
                // Every kind other than 0 takes this branch and expects p1 to be a b8.a_2.
                val connection = p1 as b8.a_2
                val profileId = this.profileId
                val nowMs = this.nowMs
                // For each channel of the profile, the query keeps the program airing at now
                // (start ≤ now < end) and every row whose start equals that channel's earliest
                // start after now. With [1000, 2000), [2000, 3000), [3000, 4000) and now 1500, the
                // first two rows return. At now 2000 the first row drops out, because its end of
                // 2000 is not greater than now, and the third row becomes the next one.
                val statement = connection.n0("\n        SELECT p.* FROM epg_programs AS p\n        WHERE p.profileId = ?\n          AND (\n            (p.startMs <= ? AND p.endMs > ?)\n            OR p.startMs = (\n                SELECT MIN(n.startMs)\n                FROM epg_programs AS n\n                WHERE n.profileId = ?\n                  AND n.channelId = p.channelId\n                  AND n.startMs > ?\n            )\n          )\n        ORDER BY p.channelId, p.startMs\n    ")
                val programs: ArrayList<EpgProgram>
                try {
                    // The five placeholders are bound in order of appearance: profileId and now
                    // twice for the airing test, then profileId and now for the subquery.
                    statement.Q(1, profileId)
                    statement.f(2, nowMs)
                    statement.f(3, nowMs)
                    statement.Q(4, profileId)
                    statement.f(5, nowMs)
                    // Column positions are resolved once by name before the loop, and each row is
                    // then read by index.
                    val profileIdIndex = x7.j_2.g(statement, "profileId")
                    val channelIdIndex = x7.j_2.g(statement, "channelId")
                    val startMsIndex = x7.j_2.g(statement, "startMs")
                    val endMsIndex = x7.j_2.g(statement, "endMs")
                    val titleIndex = x7.j_2.g(statement, "title")
                    val descriptionIndex = x7.j_2.g(statement, "description")
                    val categoryIndex = x7.j_2.g(statement, "category")
                    val catchupUrlIndex = x7.j_2.g(statement, "encryptedCatchupUrl")
                    val catchupStartIndex = x7.j_2.g(statement, "catchupStart")
                    val cachedAtIndex = x7.j_2.g(statement, "cachedAt")
                    programs = ArrayList()
                    while (statement.g0()) {
                        val rowProfileId = statement.r(profileIdIndex)
                        val channelId = statement.r(channelIdIndex)
                        val startMs = statement.getLong(startMsIndex)
                        val endMs = statement.getLong(endMsIndex)
                        val title = statement.r(titleIndex)
                        // description, category, encryptedCatchupUrl and catchupStart may be NULL
                        // and map to null; the other columns are read without a null check.
                        val description = if (statement.isNull(descriptionIndex)) null else statement.r(descriptionIndex)
                        val category = if (statement.isNull(categoryIndex)) null else statement.r(categoryIndex)
                        val catchupUrl = if (statement.isNull(catchupUrlIndex)) null else statement.r(catchupUrlIndex)
                        val catchupStart = if (statement.isNull(catchupStartIndex)) null else statement.r(catchupStartIndex)
                        val cachedAt = statement.getLong(cachedAtIndex)
                        programs.add(
                            EpgProgram(
                                rowProfileId, channelId, startMs, endMs, title, description, category,
                                catchupUrl, catchupStart, cachedAt
                            )
                        )
                    }
                } finally {
                    // Closing in finally releases the statement even when binding or reading
                    // throws, in which case no list is returned.
                    statement.close()
                }
                // An empty list means the profile has no airing or upcoming rows at nowMs.
                return programs
            }
        }
    }
}
