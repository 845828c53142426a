@file:JvmName("ContentFilter")

package app.playback

import app.iptv.Catalog
import app.iptv.MediaEntry
import app.iptv.AppSettingsState
import java.util.Locale

/** Marque les favoris et applique les masques ; préserve l'identité référentielle si rien ne change. */
internal fun Catalog.markFavorites(
    favorites: Set<String>,
    ignoreAdult: Boolean,
    adultOnly: Boolean,
): Catalog {
    // With no favorites and no masks, the same catalog instance is returned unchanged.
    if (favorites.isEmpty() && !ignoreAdult && !adultOnly) return this
    fun List<MediaEntry>.marked(): List<MediaEntry> {
        if (isEmpty()) return this
        // Favorites are placed first and the rest after, each keeping source order. For [a, b*,
        // c], the result is [b*, a, c].
        val result = ArrayList<MediaEntry>(minOf(size, favorites.size))
        val rest = ArrayList<MediaEntry>(size)
        for (item in this) {
            // && binds tighter than ||. An item is skipped when it is adult under ignoreAdult, or
            // not allowed under adultOnly.
            if (ignoreAdult && item.isAdult() || adultOnly && !item.isKidsContent()) {
                continue
            }
            val favorite = favorites.contains(item.id)
            // An entry is copied only when its favorite flag actually changes.
            val current = if (item.isFavorite == favorite) item else item.copy(isFavorite = favorite)
            if (favorite) result += current else rest += current
        }
        // If nothing was dropped and nothing moved, the original list is returned unless some
        // entry was copied. This keeps referential identity for unchanged lists.
        if (result.isEmpty() && rest.size == size) {
            if (rest.indices.any { rest[it] !== this[it] }) {
                result.addAll(rest)
                return result
            }
            return this
        }
        result.addAll(rest)
        return result
    }
    return Catalog(
        live = live.marked(),
        movies = movies.marked(),
        series = series.marked(),
        replays = replays.marked(),
    )
}

internal fun MediaEntry.isAdult(): Boolean {
    // Locale.ROOT keeps lowercasing independent of the device locale.
    val value =
        listOf(name, category.orEmpty()).joinToString(" ").lowercase(
            Locale.ROOT,
        )
    // This is a plain substring match, so any name or category containing "xxx" or "18+" counts as
    // adult.
    return listOf("adult", "adulte", "xxx", "18+", "porn").any { value.contains(it) }
}

internal fun MediaEntry.matchesTerm(term: String): Boolean {
    // An empty term matches every entry.
    if (term.isEmpty()) return true
    // contains(ignoreCase=true) compare sans allouer de copie lowercase/minuscule.
    return name.contains(term, ignoreCase = true) ||
        category?.contains(term, ignoreCase = true) == true ||
        subtitle?.contains(term, ignoreCase = true) == true ||
        description?.contains(term, ignoreCase = true) == true ||
        programmeTitle?.contains(term, ignoreCase = true) == true ||
        programmeNextTitle?.contains(term, ignoreCase = true) == true ||
        releaseYear?.toString()?.contains(term) == true
}

internal fun filterByPreferences(
    source: Catalog,
    settings: AppSettingsState,
): Catalog {
    // Masque les catégories cachées de chaque type.
    val entryVisible: (MediaEntry, Collection<String>) -> Boolean = { item, hidden ->
        item.category == null || item.category !in hidden
    }
    // Garde adulte et garde langue (étiquette LabelResolver) : direct uniquement.
    val live =
        source.live.filter { entryVisible(it, settings.hiddenLiveCategories) && keepByLabel(it, settings) }
            .let { if (it.size == source.live.size) source.live else it }
    val movies =
        source.movies.filter { entryVisible(it, settings.hiddenMovieCategories) }
            .let { if (it.size == source.movies.size) source.movies else it }
    val series =
        source.series.filter { entryVisible(it, settings.hiddenSeriesCategories) }
            .let { if (it.size == source.series.size) source.series else it }
    // If all three lists kept their identity, the same catalog instance is returned.
    if (live === source.live && movies === source.movies && series === source.series) return source
    return source.copy(live = live, movies = movies, series = series)
}

/**
 * Filtre l'item selon son étiquette de langue : AF selon showLiveAfricaChannels, CA selon showLiveCanadaChannels,
 * REU selon showLiveReunionChannels ; sans étiquette, l'item est conservé.
 * Sans filtre parental, la garde adulte ne s'applique pas.
 */
private fun keepByLabel(
    entry: MediaEntry,
    settings: AppSettingsState,
): Boolean {
    // The adult check runs first, so an adult entry is dropped even when its label's region is
    // enabled.
    if (settings.parentalFilterEnabled && entry.isAdult()) return false
    // A delayed channel (+1, décalé, différé) stays only with showLiveDelayChannels.
    if (LabelResolver.instance.classifyCached(entry).delayed && !settings.showLiveDelayChannels) return false
    // Any label other than AF, CA or REU, including none, keeps the entry.
    return when (LabelResolver.instance.classifyCached(entry).region) {
        "AF" -> settings.showLiveAfricaChannels
        "CA" -> settings.showLiveCanadaChannels
        "REU" -> settings.showLiveReunionChannels
        else -> true
    }
}
// Décalage horaire explicite, ex. +4H.
internal val TIME_SHIFT_REGEX =
    Regex("""(?i)(?:^|[\s|_\-\[(])[+\-]\s*(?:1|2|3|4|5|6|7|8|12|24)\s*(?:h|hr|heure|heures)?(?:$|[\s|_\-\])])""")
// Mot clé de décalage explicite : différé/décalé/delay, avec ou sans accents.
internal val DELAY_REGEX =
    Regex("""(?i)\b(?:delay|differe|differé|différé|decale|décale|décalé)\b""")

// Étiquettes de langue : jeton AF / CA / REU entouré de séparateurs | [ ] espace _ - :
internal val AF_REGEX = Regex("""(?i)(?:^|[|\[\]\s_\-:])AF(?:$|[|\[\]\s_\-:])""")
/**
 * Matching is case-insensitive and needs a separator or string boundary on both sides. "FR|CA|HD"
 * matches, but "CANAL" does not.
 */
internal val CA_REGEX = Regex("""(?i)(?:^|[|\[\]\s_\-:])CA(?:$|[|\[\]\s_\-:])""")
/**
 * The É branch also accepts the accented form, as in "RÉU".
 */
internal val REU_REGEX = Regex("""(?i)(?:^|[|\[\]\s_\-:])R(?:E|É)U(?:$|[|\[\]\s_\-:])""")
