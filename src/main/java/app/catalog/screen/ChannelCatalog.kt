/*
 * Gathers the live screen's channel rules and the category helpers around them. A channel's name
 * is reduced to a canonical form: the country tag is cut, PlaylistUtils.channelKey is applied,
 * then normalizeName. That form keys the DTT table and is the text the keyword families are
 * searched in, so every table key and keyword is written in lower case without accents. buildCards
 * sorts channels by ranks that ItemMapper derives. groupByCategory and orderCategories build and
 * order the category map, and buildFilteredContent runs ChannelFilterLambda over fresh states
 * holding the query and the category.
 */
package app.catalog.screen

import androidx.compose.runtime.mutableStateOf
import app.di.BackgroundTaskContinuation
import app.iptv.MediaEntry
import app.playlist.PlaylistUtils
import java.text.Normalizer
import java.util.Locale

/**
 * The live channel rules of the live screen (ChannelFilterLambda's live groups, LiveTagsBuilder's tags,
 * ItemMapper's channel ranks): a channel's canonical name, its French DTT (TNT) number and the keyword
 * families the live groups "__phnx_live_*__" gather.
 */
object ChannelCatalog {
    /** The live group keys; any other filter mode is a category name. */
    @JvmField
    val liveChannelKeys: Set<String> = linkedSetOf(
        "__phnx_live_popular__", "__phnx_live_tnt__", "__phnx_live_france_tv__", "__phnx_live_generalist__",
        "__phnx_live_documentary__", "__phnx_live_football__", "__phnx_live_cinema__", "__phnx_live_youth__",
        "__phnx_live_anime__", "__phnx_live_news__", "__phnx_live_music__",
    )

    // French DTT channel numbers: up to 15 the popular channels, up to 25 the TNT group.
    private val tntNumbers: Map<String, Int> = mapOf(
        "tf1" to 1, "france 2" to 2, "france 3" to 3, "canal+" to 4, "canal plus" to 4, "france 5" to 5, "m6" to 6,
        "arte" to 7, "c8" to 8, "w9" to 9, "tmc" to 10, "tfx" to 11, "nrj 12" to 12, "nrj12" to 12, "lcp" to 13,
        "public senat" to 13, "france 4" to 14, "bfm tv" to 15, "bfmtv" to 15, "cnews" to 16, "cstar" to 17,
        "gulli" to 18, "tf1 series films" to 20, "l equipe" to 21, "6ter" to 22, "rmc story" to 23,
        "rmc decouverte" to 24, "cherie 25" to 25, "lci" to 26, "franceinfo" to 27, "france info" to 27,
    )

    /**
     * Like every list below, these are matched with containsAny against normalized text. Each
     * keyword is therefore already in normalizeName's form, such as "l equipe", "rmc decouverte"
     * or "la 1ere".
     */
    @JvmField val franceChannels = listOf("france 2", "france 3", "france 4", "france 5", "franceinfo", "france info", "la 1ere")
    @JvmField val miscKeywords = listOf("generaliste", "tf1", "m6", "w9", "tmc", "tfx", "6ter", "c8", "rmc story", "cherie 25")
    /**
     * "rmc decouverte" is also DTT number 24 in tntNumbers, so that channel both gets a DTT rank
     * and matches this family.
     */
    @JvmField val documentaryKeywords = listOf("documentaire", "discovery", "national geographic", "nat geo", "histoire", "planete", "ushuaia", "rmc decouverte", "animaux", "science")
    @JvmField val sportKeywords = listOf("sport", "foot", "bein", "dazn", "l equipe", "ligue 1", "eurosport", "golf", "automoto", "equidia")
    @JvmField val cinemaKeywords = listOf("cinema", "cine", "film", "ocs", "paramount", "tcm", "action", "warner tv")
    @JvmField val kidsKeywords = listOf("gulli", "tiji", "teletoon", "boomerang", "cartoon", "nickelodeon", "nick jr", "disney", "piwi", "canal j", "baby tv", "jeunesse", "kids")
    @JvmField val animeKeywords = listOf("manga", "anime", "mangas", "j one", "game one", "adn")
    @JvmField val newsKeywords = listOf("info", "news", "bfm", "cnews", "lci", "euronews", "france 24", "i24")
    @JvmField val musicKeywords = listOf("music", "musique", "mtv", "trace", "mcm", "m6 music", "melody", "nrj hits", "mezzo", "clubbing")

    // A country tag before the name: "FR| TF1", "FR: TF1", "[FR] TF1".
    private val countryTag = Regex("""^\s*(?:\[\p{L}{2,4}]|\p{L}{2,4}\s*[|:])\s*""")

    /** The channel's name without country and quality tags, normalized: "FR| TF1 HD" gives "tf1". */
    @JvmStatic
    fun normalizeTitle(entry: MediaEntry): String =
        normalizeName(PlaylistUtils.channelKey(entry.copy(name = entry.name.replace(countryTag, ""))))

    /** The title and the subtitle, normalized, for the keyword families. */
    @JvmStatic
    fun normalizeWithSubtitle(entry: MediaEntry): String =
        listOfNotNull(normalizeTitle(entry), entry.subtitle?.let(::normalizeName)).joinToString(" ")

    /** The channel's DTT number, or Int.MAX_VALUE for a channel outside the DTT list. */
    @JvmStatic
    fun channelPriority(name: String): Int = tntNumbers[name] ?: Int.MAX_VALUE

    /**
     * A plain substring test, so one channel can fall into several families: "m6 music" contains
     * both "m6" and "music", and "info" also matches "franceinfo". An empty keyword list gives
     * false.
     */
    @JvmStatic
    fun containsAny(text: String, keywords: List<String>): Boolean = keywords.any { text.contains(it) }

    /** Live channels in card order: DTT number, then the family rank, then the canonical name. */
    @JvmStatic
    fun buildCards(channels: List<MediaEntry>): List<MediaEntry> =
        channels.map { ItemMapper.categoryBuilder(it) as RankedChannel }
            .sortedWith(
                compareBy(
                    { ItemMapper.entryBValueMapper(it) as Int },
                    { ItemMapper.entryCValueMapper(it) as Int },
                    { ItemMapper.entryDValueMapper(it) as String },
                ),
            )
            .map { it.item }
}

/** Lower case, without accents, blanks and separators collapsed to one space ("+" kept: "canal+"). */
fun normalizeName(value: String): String =
    Normalizer.normalize(value, Normalizer.Form.NFD).replace(Regex("""\p{M}+"""), "").lowercase(Locale.ROOT)
        .replace(Regex("""[^\p{L}\p{N}+]+"""), " ").trim()

/** The special category modes that have no entry of their own in the category map. */
val specialCategoryKeys: Set<String> = ChannelCatalog.liveChannelKeys + "__phnx_french__"

/** The channels by category (ItemMapper's category: blank and missing ones left out), in first-seen order. */
fun groupByCategory(channels: List<MediaEntry>): Map<String, List<MediaEntry>> {
    // LinkedHashMap keeps categories in the order their first channel appears in [channels], which
    // is the order options then hands to orderCategories.
    val groups = LinkedHashMap<String, MutableList<MediaEntry>>()
    for (channel in channels) {
        // A null category skips the channel. The cast throws ClassCastException if ItemMapper
        // returns something other than a String.
        val category = ItemMapper.descriptionMapper(channel) as String? ?: continue
        // For example, channels A (Sport), B (News) and C (Sport) give Sport=[A, C] and then
        // News=[B].
        groups.getOrPut(category) { ArrayList() }.add(channel)
    }
    // The mutable map itself is returned, and callers see it as a read-only Map.
    return groups
}

/**
 * refreshScreenContent's filter (app/playlist/ContentLoader.kt): [ChannelFilterLambda] over [all] with the query,
 * then the category or special mode, the resume ids and the popular ids.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T> buildFilteredContent(all: List<T>, query: String, resumeIds: Set<String>, popularIds: List<*>, category: String?): List<T> =
    ChannelFilterLambda(all as List<MediaEntry>, popularIds as List<String>, mutableStateOf(query), mutableStateOf(category), resumeIds).filter() as List<T>

/** The category names, French ones first, each group by normalized name (BackgroundTaskContinuation task 1). */
@Suppress("UNCHECKED_CAST")
fun orderCategories(categories: Map<String, List<MediaEntry>>): List<String> =
    BackgroundTaskContinuation(1, categories, null).invokeSuspend(Unit) as List<String>
