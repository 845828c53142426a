/*
 * Calls progressSection with the stored target and playback position, passing changedFlags with
 * the low bit set through updateFlags; the integer argument is cast but unused.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda

class DetailSectionLambda(
    val target: app.iptv.PlaybackTarget?,
    val position: Long,
    val changedFlags: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as y0.ComposerState
        (p2 as Number).toInt()
        val flags = y0.ComposeHelpers.updateFlags(changedFlags or 1)
        j8.DetailComposables.progressSection(target, position, composer, flags)
        return Unit
    }
}
