package app.catalog.screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import app.iptv.MediaEntry
import app.catalog.screen.CategoryFilters.isFrenchCategory as isFrenchContent
import kotlin.jvm.internal.Lambda

// One-argument lambdas of the catalog screen; [selector] picks the behaviour.
class ItemMapper(arity: Int, val selector: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    /**
     * Each branch casts the argument to the type its selector expects, so passing another type
     * throws ClassCastException.
     */
    override fun invoke(`object`: Any?): Any? {
        when (selector) {
            // Selectors 0 to 7 behave identically, and the argument must be a
            // LazyGridItemSpanScope.
            0, 1, 2, 3, 4, 5, 6, 7 -> run {
                // Grid item spanning the whole line
                return GridItemSpan((`object` as LazyGridItemSpanScope).maxLineSpan)
            }

            8 -> {
                val entry = `object` as MediaEntry
                // A blank or null category gives null.
                return entry.category?.takeIf { it.isNotBlank() }
            }

            9 -> {
                // Ignores the argument and returns Unit, and selector 10 does the same.
                return Unit
            }

            10 -> {
                return Unit
            }

            11 -> {
                val name = `object` as String
                val isFrench = isFrenchContent(name)

                // Returns 0 for French names and 1 otherwise, so ascending sorting puts French
                // names first.
                return if (isFrench) 0 else 1
            }

            12 -> {
                return normalizeName(`object` as String)
            }

            13 -> {
                val entry = `object` as MediaEntry
                val name = ChannelCatalog.normalizeTitle(entry)
                val priority = ChannelCatalog.channelPriority(name)
                val subtitle = ChannelCatalog.normalizeWithSubtitle(entry)
                // Channels outside the main range and not generalist get a family rank
                val family = if (priority > 25 && !ChannelCatalog.containsAny(subtitle, ChannelCatalog.miscKeywords)) {
                    // The first matching keyword set wins, so a channel matching both news and
                    // sport keywords gets family 2.
                    when {
                        ChannelCatalog.containsAny(subtitle, ChannelCatalog.franceChannels) -> 1
                        ChannelCatalog.containsAny(subtitle, ChannelCatalog.newsKeywords) -> 2
                        ChannelCatalog.containsAny(subtitle, ChannelCatalog.sportKeywords) -> 3
                        ChannelCatalog.containsAny(subtitle, ChannelCatalog.cinemaKeywords) -> 4
                        ChannelCatalog.containsAny(subtitle, ChannelCatalog.documentaryKeywords) -> 5
                        ChannelCatalog.containsAny(subtitle, ChannelCatalog.kidsKeywords) -> 6
                        ChannelCatalog.containsAny(subtitle, ChannelCatalog.animeKeywords) -> 7
                        ChannelCatalog.containsAny(subtitle, ChannelCatalog.musicKeywords) -> 8
                        else -> 9
                    }
                } else {
                    // Channels with priority 25 or lower, or matching misc keywords, share family
                    // 0.
                    0
                }


                // Bundles the entry with its priority, family and normalized name, which selectors
                // 14, 15 and 16 read back.
                return RankedChannel(entry, priority, family, name)
            }

            14 -> {
                return (`object` as RankedChannel).tntRank
            }

            15 -> {
                return (`object` as RankedChannel).familyRank
            }

            else -> {
                // Reached for selector 16 and any other unlisted selector value.
                return (`object` as RankedChannel).canonicalName
            }
        }
    }

    companion object {
        /**
         * Shared singleton instances; each is fixed to one selector at construction.
         */
        @JvmField val itemKeyMapper0: ItemMapper = ItemMapper(1, 0)
        @JvmField val itemKeyMapper1: ItemMapper = ItemMapper(1, 1)
        @JvmField val itemKeyMapper2: ItemMapper = ItemMapper(1, 2)
        @JvmField val itemKeyMapper3: ItemMapper = ItemMapper(1, 3)
        @JvmField val itemKeyMapper4: ItemMapper = ItemMapper(1, 4)
        @JvmField val itemKeyMapper5: ItemMapper = ItemMapper(1, 5)
        @JvmField val itemKeyMapper6: ItemMapper = ItemMapper(1, 6)
        @JvmField val itemKeyMapper7: ItemMapper = ItemMapper(1, 7)

        @JvmField val descriptionMapper: ItemMapper = ItemMapper(1, 8)

        @JvmField val longToUnitMapper0: ItemMapper = ItemMapper(1, 9)

        @JvmField val longToUnitMapper1: ItemMapper = ItemMapper(1, 10)

        @JvmField val nameLengthMapper: ItemMapper = ItemMapper(1, 11)

        @JvmField val nameToValueMapper: ItemMapper = ItemMapper(1, 12)
        @JvmField val categoryBuilder: ItemMapper = ItemMapper(1, 13)

        @JvmField val entryBValueMapper: ItemMapper = ItemMapper(1, 14)

        @JvmField val entryCValueMapper: ItemMapper = ItemMapper(1, 15)

        @JvmField val entryDValueMapper: ItemMapper = ItemMapper(1, 16)
    }
}
