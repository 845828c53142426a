/*
 * Provides nine shared one-argument functions, one per kind, that pull a value out of a season,
 * episode, search hit or media entry, test a string, or only check an argument's type. invoke
 * casts its argument to the type its kind expects and throws on any other type.
 */
package app.playback

import app.iptv.Episode
import app.iptv.MediaEntry
import app.iptv.ProgramSearchHit
import app.iptv.Season
import common.CollectionUtils
import kotlin.jvm.internal.Lambda
import text.StringChecks

class FieldSelectors(arity: Int, val kind: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            // Kind 7 returns this same value: the season's first episode.
            0 -> return CollectionUtils.firstOf((o as Season).episodes)
            1 -> return (o as Episode).id
            2 -> return !StringChecks.isBlank(o as String)
            3 -> {
                // Kinds 3 and 8 only cast, so they accept a Boolean or a SelectionEvent and return
                // Unit.
                o as Boolean
                return Unit
            }
            4 -> {
                // For example, a hit on channel id 5 for the title News yields the key 5:News.
                val hit = o as ProgramSearchHit
                // key made of both parts of the hit
                return "${hit.channel.id}:${hit.program.title}"
            }
            5 -> return ContentFilter.isKidsContent(o as MediaEntry)
            6 -> return (o as MediaEntry).id
            7 -> return CollectionUtils.firstOf((o as Season).episodes)
            else -> {
                o as SelectionEvent
                return Unit
            }
        }
    }

    companion object {
        @JvmField
        val listSelector: FieldSelectors = FieldSelectors(1, 0)
        @JvmField
        val valueSelector: FieldSelectors = FieldSelectors(1, 1)
        @JvmField
        val nonBlankFilter: FieldSelectors = FieldSelectors(1, 2)
        @JvmField
        val ignoredBoolean: FieldSelectors = FieldSelectors(1, 3)
        @JvmField
        val labelFormatter: FieldSelectors = FieldSelectors(1, 4)
        @JvmField
        val nameSelector: FieldSelectors = FieldSelectors(1, 5)
        @JvmField
        val urlSelector: FieldSelectors = FieldSelectors(1, 6)
        @JvmField
        val titleSelector: FieldSelectors = FieldSelectors(1, 7)
        @JvmField
        val ignoredState: FieldSelectors = FieldSelectors(1, 8)
    }
}
