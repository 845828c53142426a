package app.catalog.screen

import app.iptv.MediaEntry

/** One category of a catalogue section: its name, how many entries it holds, and whether it is French. */
data class CategoryOption(val name: String, val count: Int, val isFrench: Boolean)

/** The category rules of the catalogue sections (CatalogSection; CategoryLambda's "CATÉGORIES FR" split). */
object CategoryFilters {
    // A French category starts with one of the French tags of app.titles.TitleTags: "FR| GÉNÉRALISTES",
    // "FRENCH - SPORT", "[VF] FILMS".
    private val frenchTag = Regex("""^\W*(?:VOSTFR|TRUEFRENCH|FRENCH|FR|VF)(?:$|[^\p{L}\p{N}])""", RegexOption.IGNORE_CASE)

    @JvmStatic
    fun isFrenchCategory(name: String): Boolean = frenchTag.containsMatchIn(name)

    /**
     * The categories of [entries] (blank ones left out), French first, each group in the order of [preferred]
     * and then as the categories first appear.
     */
    @JvmStatic
    fun options(entries: List<MediaEntry>, preferred: List<String>): List<CategoryOption> {
        val counts = LinkedHashMap<String, Int>()
        for (entry in entries) {
            val category = entry.category?.takeIf { it.isNotBlank() } ?: continue
            counts[category] = (counts[category] ?: 0) + 1
        }
        val rank = preferred.withIndex().associate { it.value to it.index }
        return counts.entries.withIndex()
            .sortedWith(compareBy({ !isFrenchCategory(it.value.key) }, { rank[it.value.key] ?: Int.MAX_VALUE }, { it.index }))
            .map { CategoryOption(it.value.key, it.value.value, isFrenchCategory(it.value.key)) }
    }
}
