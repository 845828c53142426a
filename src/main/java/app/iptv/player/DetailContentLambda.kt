/*
 * Holds a playback target, a compact flag, a resume callback and a select callback, and when
 * invoked with a composer calls episodeSection with them. The flags passed on are changedFlags
 * with the low bit forced on, run through updateFlags; the second argument is cast to Number but
 * its value is ignored.
 */
package app.iptv.player

import kotlin.jvm.internal.Lambda

class DetailContentLambda(
    val target: app.iptv.PlaybackTarget?,
    val compact: Boolean,
    val onResume: Function0<Any?>?,
    val onSelect: Function1<Any?, Any?>?,
    val changedFlags: Int,
    val variant: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (variant) {
            0 -> {
                val composer = p1 as y0.ComposerState
                (p2 as Number).toInt()
                val flags = y0.ComposeHelpers.updateFlags(changedFlags or 1)
                j8.DetailComposables.episodeSection(target, compact, onResume, onSelect, composer, flags)
                Unit
            }
            else -> {
                val composer = p1 as y0.ComposerState
                (p2 as Number).toInt()
                val flags = y0.ComposeHelpers.updateFlags(changedFlags or 1)
                j8.DetailComposables.episodeSection(target, compact, onResume, onSelect, composer, flags)
                Unit
            }
        }
    }
}
