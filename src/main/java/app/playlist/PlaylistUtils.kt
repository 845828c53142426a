/*
 * Reduces a live list to one variant per channel. channelKey groups names stripped of quality
 * tags, quality reads the tier a name tells, and sortLive keeps the variant nearest the preferred
 * tier. Tags count only as whole tokens, bounded by the name's ends, blanks, |, _, - or brackets,
 * so a word like "HDMI" tells nothing.
 */
package app.playlist

import app.iptv.LiveQuality
import app.iptv.MediaEntry
import java.util.Locale

/**
 * Live variants of one channel: the same name once its quality tags are gone ("TF1 HD", "TF1 FHD"
 * and "TF1 4K" are one channel) and the quality each variant's name tells.
 */
object PlaylistUtils {
    private val UHD = Regex("""(?i)(?:^|[\s|_\-\[(])(?:UHD|4K|2160P?)(?:$|[\s|_\-\])])""")
    private val HD = Regex("""(?i)(?:^|[\s|_\-\[(])(?:FHD|HD|1080P?|720P?)(?:$|[\s|_\-\])])""")
    private val SD = Regex("""(?i)(?:^|[\s|_\-\[(])(?:SD|576P?|480P?)(?:$|[\s|_\-\])])""")
    /**
     * The lookahead leaves the closing separator unconsumed for the next tag. So "TF1 HD 4K" loses
     * both tags and keys as "tf1".
     */
    private val TAG = Regex("""(?i)(?:^|[\s|_\-\[(])(?:UHD|4K|2160P?|FHD|HD|1080P?|720P?|SD|576P?|480P?)(?=$|[\s|_\-\])])""")

    /** The name without quality tags, lower case, blanks collapsed. */
    @JvmStatic
    fun channelKey(entry: MediaEntry): String =
        entry.name.replace(TAG, " ").replace(Regex("""[\[\]()|_\-]+"""), " ").trim().replace(Regex("""\s+"""), " ").lowercase(Locale.ROOT)

    /** UHD, HD or SD as the name tells; a name that tells none counts as HD. */
    @JvmStatic
    fun quality(entry: MediaEntry): LiveQuality = when {
        // The order settles mixed names: UHD beats SD and HD, and SD beats HD.
        UHD.containsMatchIn(entry.name) -> LiveQuality.UHD
        SD.containsMatchIn(entry.name) -> LiveQuality.SD
        HD.containsMatchIn(entry.name) -> LiveQuality.HD
        else -> LiveQuality.HD
    }

    @JvmStatic
    fun qualityLabel(entry: MediaEntry): String = quality(entry).name
}

/**
 * Keeps one variant per channel, the one nearest [preferred] (at or below it first, else the
 * lowest above), in the order the channels first appear.
 */
fun sortLive(entries: List<MediaEntry>, preferred: LiveQuality): List<MediaEntry> {
    if (preferred == LiveQuality.AUTO) return entries
    val groups = LinkedHashMap<String, MutableList<MediaEntry>>()
    for (entry in entries) groups.getOrPut(PlaylistUtils.channelKey(entry)) { ArrayList() }.add(entry)
    // Ranks follow the LiveQuality declaration order. Among variants below, at and above
    // preferred, the one at it is kept; when all rank above, the lowest is kept.
    return groups.values.map { variants ->
        variants.filter { PlaylistUtils.quality(it) <= preferred }.maxByOrNull { PlaylistUtils.quality(it).ordinal }
            ?: variants.minBy { PlaylistUtils.quality(it).ordinal }
    }
}
