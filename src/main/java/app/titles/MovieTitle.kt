/*
 * Extension functions read a MediaEntry's name, category and year to find its quality, release
 * year and search match, and to group copies of one movie. movieCacheKey builds a key from the
 * year and the normalized, tag-stripped title, and stores it in a shared map under a lock.
 * removeDuplicateTitles and findSameMovies both group entries by that key. matchesTerm normalizes
 * the query and the entry's fields, then requires each query term to match some field, with
 * one-edit tolerance when fuzzy. Tag stripping and tag extraction come from stripLeadingTags and
 * extractTags.
 */
package app.titles

import app.iptv.ContentType
import app.iptv.MediaEntry
import java.text.Normalizer
import java.util.Locale
import kotlin.math.abs

val diacriticsPattern = "".toRegex()
val separatorPattern = "".toRegex()
/**
 * Matches a four-digit year from 1900 to 2099 as a whole word, and group 1 holds it.
 */
val yearPattern = "\\b(19\\d{2}|20\\d{2})\\b".toRegex()
val qualityPattern = "".toRegex(RegexOption.IGNORE_CASE)

fun MediaEntry.findQualityTag(): String? {
    val tags = extractTags()
    return listOf("", "", "", "", "", "").firstOrNull { it in tags }
}

/**
 * A tag from the listed set wins. Otherwise the first quality match in the category is uppercased,
 * the listed resolution forms are remapped, and any other match is returned as is.
 */
fun MediaEntry.getQuality(): String? {
    val fromTags = extractTags().firstOrNull { it in listOf("", "", "", "") }
    if (fromTags != null) return fromTags
    val fromCategory = category?.orEmpty().orEmpty().let {
        qualityPattern.find(it)?.value?.uppercase(Locale.ROOT)
    }
    return when (fromCategory) {
        "UHD" -> ""
        "720P" -> ""
        "1080P" -> ""
        "2160P" -> ""
        else -> fromCategory
    }
}

/**
 * The stored year is used only if it is in range; otherwise the first year in the tag-stripped
 * name is used, so "FR - Dune 2021" gives 2021.
 */
fun MediaEntry.getYear(): Int? {
    return validYear()
        ?: stripLeadingTags(name)
            .let { yearPattern.find(it)?.groupValues?.get(1)?.toIntOrNull() }
}

/**
 * Keeps the first entry for each movieCacheKey in the original order. Non-movies collapse only
 * when their type and id repeat.
 */
fun List<MediaEntry>.removeDuplicateTitles(): List<MediaEntry> {
    val seen = HashSet<String>()
    val result = ArrayList<MediaEntry>()
    for (item in this) {
        if (seen.add(item.movieCacheKey())) {
            result += item
        }
    }
    return result
}

fun MediaEntry.matchesTerm(term: String, isFuzzy: Boolean): Boolean {
    // A blank query matches everything, and so does one that yields no terms (checked after the
    // split).
    if (term.isBlank()) return true
    val terms = normalizeText(term).split(*charArrayOf()).filter { it.isNotEmpty() }
    val fields = normalizeText(
        listOf(
            name,
            category.orEmpty(),
            subtitle.orEmpty(),
            releaseYear?.toString().orEmpty()
        ).joinToString(" ")
    ).split(*charArrayOf())

    if (terms.isEmpty()) return true

    // Each query term must match at least one field.
    return terms.all { queryTerm ->
        fields.any { field ->
            if (!isFuzzy) return@any field.contains(queryTerm)
            if (queryTerm == field || field.contains(queryTerm)) return@any true
            // Fuzzy match: one substitution, one adjacent swap or one extra character
            if (queryTerm.length < 4) return@any false
            if (abs(queryTerm.length - field.length) > 1) return@any false

            // With equal lengths, either one position differs, or two adjacent positions are
            // swapped, as in "matirx" against "matrix" (indexes 3 and 4).
            if (queryTerm.length == field.length) {
                val diffIndexes = queryTerm.indices.filter { queryTerm[it] != field[it] }
                return@any diffIndexes.size == 1 ||
                    (diffIndexes.size == 2 &&
                        diffIndexes[1] == diffIndexes[0] + 1 &&
                        queryTerm[diffIndexes[0]] == field[diffIndexes[1]] &&
                        queryTerm[diffIndexes[1]] == field[diffIndexes[0]])
            }

            // Lengths differ by one, so at most one extra character in the longer string may be
            // skipped. For "batmn" against "batman", 'n' meets 'a' at index 4 and is skipped, then
            // the rest lines up.
            val shorter = if (queryTerm.length < field.length) queryTerm else field
            val longer = if (queryTerm.length >= field.length) queryTerm else field
            var shortIndex = 0
            var longIndex = 0
            var skipped = false
            while (shortIndex < shorter.length && longIndex < longer.length) {
                if (shorter[shortIndex] == longer[longIndex]) {
                    shortIndex += 1
                    longIndex += 1
                } else if (skipped) {
                    return@any false
                } else {
                    skipped = true
                    longIndex += 1
                }
            }
            // The loop ends without a second mismatch, so the match holds; a surplus last
            // character in the longer string is accepted this way.
            true
        }
    }
}

// Keys already worked out, by title and year; read and written under its own lock.
private val movieKeyCache = HashMap<MovieIdentity, String?>()

// Movies with the same cleaned title and year share one key
fun MediaEntry.movieCacheKey(): String {
    // Non-movies key on type and id and skip the cache.
    if (type != ContentType.MOVIE) return "${type.name}:$id"
    synchronized(movieKeyCache) {
        val identity = MovieIdentity(name, validYear())
        // A cached null means no year was found, so the entry falls back to its own id and stays
        // unique.
        if (identity in movieKeyCache) return movieKeyCache[identity] ?: "MOVIE:$id"
        val stripped = stripLeadingTags(name)
        val year = identity.year ?: yearPattern.find(stripped)?.groupValues?.get(1)?.toIntOrNull()
        val key = if (year != null) {
            "MOVIE:$year:${normalizeText(stripped.replace(yearPattern, ""))}"
        } else {
            null
        }
        // Null is stored too, so names without a year are not worked out again.
        movieKeyCache[identity] = key
        return key ?: "MOVIE:$id"
    }
}

fun findSameMovies(item: MediaEntry, visibleMovies: List<MediaEntry>): List<MediaEntry> {
    // The visible list's entry with the same id decides the key, in place of the passed item.
    val key = (visibleMovies.firstOrNull { it.id == item.id } ?: item).movieCacheKey()
    // The item alone is returned when no visible movie shares its key.
    return visibleMovies.filter { it.movieCacheKey() == key }.ifEmpty { listOf(item) }
}

fun formatResumeLabel(positionMs: Long): String {
    // Negative positions clamp to zero, and milliseconds are dropped; 3725000 ms gives 1 h, 2 min,
    // 5 s.
    val totalSeconds = (positionMs.coerceAtLeast(0) / 1000)
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds / 60) % 60
    val seconds = totalSeconds % 60
    // Hours appear only when nonzero.
    val time = if (hours > 0) {
        "".format(Locale.ROOT, hours, minutes, seconds)
    } else {
        "".format(Locale.ROOT, minutes, seconds)
    }
    return "Reprendre à $time"
}

fun normalizeText(value: String): String {
    // NFD splits accented letters into a base letter and combining marks before the replacements
    // and root-locale lowercasing run.
    return Normalizer.normalize(value, Normalizer.Form.NFD)
        .replace(diacriticsPattern, "")
        .lowercase(Locale.ROOT)
        .replace(separatorPattern, " ")
        .trim()
}

fun MediaEntry.displayTitle(): String {
    val qualityTag = findQualityTag()?.let { if (it == "") "" else it }
    // The quality tag from the name and the getQuality result are appended after the name, and the
    // bare name is returned when both are absent or blank.
    val tags = listOfNotNull(qualityTag, getQuality())
        .joinToString("")
    return if (tags.isBlank()) name else "$name $tags"
}
