/*
 * Decides which catalogue categories count as French and orders a section's categories for the
 * chips, with French ones ahead.
 */
package app.catalog.screen

import app.iptv.MediaEntry

/** One category of a catalogue section: its name, how many entries it holds, and whether it is French. */
data class CategoryOption(val name: String, val count: Int, val isFrench: Boolean)

/** The category rules of the catalogue sections (CatalogSection; CategoryLambda's "CATÉGORIES FR" split). */
object CategoryFilters {
    // A French category starts with one of the French tags of app.titles.TitleTags: "FR| GÉNÉRALISTES",
    // "FRENCH - SPORT", "[VF] FILMS".
    private val frenchTag = Regex("""^\W*(?:VOSTFR|TRUEFRENCH|FRENCH|FR|VF)(?:$|[^\p{L}\p{N}])""", RegexOption.IGNORE_CASE)

    /**
     * The ^ anchor makes containsMatchIn test only the start. "FR| SPORT" matches, but "FRANCE 24"
     * does not, since FR is followed by a letter.
     */
    @JvmStatic
    fun isFrenchCategory(name: String): Boolean = frenchTag.containsMatchIn(name)

    /**
     * The categories of [entries] (blank ones left out, [groupByCategory]), French first, each group in the
     * order of [preferred] and then by name ([orderCategories]).
     */
    @JvmStatic
    fun options(entries: List<MediaEntry>, preferred: List<String>): List<CategoryOption> {
        val groups = groupByCategory(entries)
        val rank = preferred.withIndex().associate { it.value to it.index }
        // sortedWith is stable, so names with equal keys keep orderCategories' order. A name
        // absent from preferred ranks after all the listed ones.
        return orderCategories(groups)
            .sortedWith(compareBy({ !isFrenchCategory(it) }, { rank[it] ?: Int.MAX_VALUE }))
            .map { CategoryOption(it, groups.getValue(it).size, isFrenchCategory(it)) }
    }
}
