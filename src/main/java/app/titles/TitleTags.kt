package app.titles

import app.iptv.ContentType
import app.iptv.MediaEntry
import java.util.Locale

val leadingTagPattern = "^((?:VOSTFR|VOST|MULTI|TRUEFRENCH|FRENCH|FR|VF|EN|UHD|4K|FHD|HD|SD|1080P|720P|2160P))\\s*[-:|]\\s*".toRegex(RegexOption.IGNORE_CASE)
val bracketTagPattern = "(?:\\[((?:VOSTFR|VOST|MULTI|TRUEFRENCH|FRENCH|FR|VF|EN|UHD|4K|FHD|HD|SD|1080P|720P|2160P))]|\\(((?:VOSTFR|VOST|MULTI|TRUEFRENCH|FRENCH|FR|VF|EN|UHD|4K|FHD|HD|SD|1080P|720P|2160P))\\)|\\|((?:VOSTFR|VOST|MULTI|TRUEFRENCH|FRENCH|FR|VF|EN|UHD|4K|FHD|HD|SD|1080P|720P|2160P))\\|)".toRegex(RegexOption.IGNORE_CASE)
val trailingTagPattern = "(?:\\s+(?:[-|]\\s*)?|[-|_])((?:VOSTFR|VOST|MULTI|TRUEFRENCH|FRENCH|FR|VF|EN|UHD|4K|FHD|HD|SD|1080P|720P|2160P))$".toRegex(RegexOption.IGNORE_CASE)
val edgeSpacePattern = "\\s{2,}".toRegex()

fun stripLeadingTags(name: String): String {
    var value = name.trim()
    while (true) {
        val cleaned = value
            .replace(leadingTagPattern, "")
            .replace(bracketTagPattern, " ")
            .replace(trailingTagPattern, "")
            .trim()
        if (cleaned == value) return cleaned.replace(edgeSpacePattern, " ").ifBlank { name }
        value = cleaned
    }
}

fun MediaEntry.extractTags(): List<String> {
    val tags = mutableListOf<String>()
    name.let { source ->
        leadingTagPattern.find(source)?.let { tags += it.groupValues[1] }
        bracketTagPattern.findAll(source).forEach { match ->
            tags += match.groupValues.drop(1).first { it.isNotEmpty() }
        }
        var value = source.trim()
        while (true) {
            val tag = trailingTagPattern.find(value) ?: break
            tags += tag.groupValues[1]
            value = value.substring(0, tag.range.first).trim()
        }
    }

    return tags.map { it.uppercase(Locale.ROOT) }.map {
        when (it) {
            "FRENCH" -> "FR"
            "TRUEFRENCH" -> "FR"
            "VF" -> "FR"
            "UHD" -> "4K"
            "720P" -> "HD"
            "1080P" -> "FHD"
            "2160P" -> "4K"
            else -> it
        }
    }.distinct()
}

fun MediaEntry.validRating(): Double? {
    val value = rating ?: return null
    if (!value.isFinite() || value <= 0 || value > 10) return null
    return value
}

fun MediaEntry.cleanTitle(): String {
    val result = name
    return if (type == ContentType.LIVE) result else stripLeadingTags(result)
}

fun MediaEntry.validYear(): Int? {
    val value = releaseYear
    if (value == null || value !in 1888..2100) return null
    return value
}
