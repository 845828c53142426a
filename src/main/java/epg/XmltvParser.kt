/*
 * Streams an XMLTV feed and collects programmes for the requested channels whose time span
 * overlaps a window. Gzip input is detected from its header bytes and unpacked on the fly.
 * parseProgrammes walks the pull parser event by event. For each programme element, parseDateTime
 * converts start and stop, and skipProgramme jumps past elements whose times cannot be read. For
 * the rest, the first title, desc and category children are read, then the filter decides whether
 * an EpgProgram is built. Scanning stops once MAX_PROGRAMMES are kept, and the result is sorted by
 * channel id and then start time.
 */
package epg

import android.util.Xml
import app.iptv.EpgProgram
import util.TextCleaner
import java.io.BufferedInputStream
import java.io.InputStream
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.zip.GZIPInputStream
import org.xmlpull.v1.XmlPullParser

object XmltvParser {
    /**
     * Checked before each event, so any programmes after this many kept ones are never read.
     */
    private const val MAX_PROGRAMMES = 50_000

    /**
     * Needs fourteen leading digits, so a value with only twelve gives null.
     */
    val timestampRegex = Regex("^\\d{14}")
    /**
     * Searches the whole value for an uppercase Z or a signed four-digit offset.
     */
    val offsetRegex = Regex("(?:Z|[+-]\\d{4})")
    val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss", Locale.US)

    fun parseProgrammes(
        source: InputStream,
        channels: Set<String>,
        windowStart: Long,
        windowEnd: Long
    ): List<EpgProgram> {
        // mark and reset need a stream that supports marking, which BufferedInputStream does.
        val buffered = if (source is BufferedInputStream) source else BufferedInputStream(source)
        // Peek at the first two bytes to detect a gzip-compressed feed
        buffered.mark(2)
        val b1 = buffered.read()
        val b2 = buffered.read()
        buffered.reset()
        // 0x1f 0x8b is the gzip header; a stream shorter than two bytes reads -1 and stays plain.
        val stream: InputStream = if (b1 == 0x1f && b2 == 0x8b) GZIPInputStream(buffered) else buffered
        val parser = Xml.newPullParser().apply {
            setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            setInput(stream, null)
        }
        val result = mutableListOf<EpgProgram>()
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT && result.size < MAX_PROGRAMMES) {
            if (event == XmlPullParser.START_TAG && parser.name == "programme") {
                // A missing channel becomes empty and is rejected later by isNotBlank.
                val channelId = (parser.getAttributeValue(null, "channel") ?: "").trim()
                val start = parser.getAttributeValue(null, "start")
                val stop = parser.getAttributeValue(null, "stop")
                val startMs = parseDateTime(start)
                // skipProgramme leaves the parser on the end tag, and continue avoids a second
                // next() at the loop bottom.
                if (startMs == null) {
                    skipProgramme(parser)
                    event = parser.next()
                    continue
                }
                val stopMs = parseDateTime(stop)
                if (stopMs == null) {
                    skipProgramme(parser)
                    event = parser.next()
                    continue
                }
                var title: String? = null
                var desc: String? = null
                var category: String? = null
                // Only the end tag at this depth ends the scan, so nested elements cannot cut it
                // short.
                val programmeDepth = parser.depth
                var inner = parser.next()
                while (inner != XmlPullParser.END_DOCUMENT) {
                    if (inner == XmlPullParser.END_TAG && parser.depth == programmeDepth && parser.name == "programme") {
                        break
                    }
                    if (inner == XmlPullParser.START_TAG) {
                        when (parser.name) {
                            "title" -> if (title == null) title = TextCleaner.clean(parser.nextText())
                            "desc" -> if (desc == null) desc = TextCleaner.clean(parser.nextText())
                            "category" -> if (category == null) category = TextCleaner.clean(parser.nextText())
                        }
                    }
                    inner = parser.next()
                }
                // Inclusive overlap test: with a window of 1000 to 2000, a programme running 500
                // to 1000 is kept.
                if (channelId.isNotBlank() && channelId in channels && stopMs >= windowStart && startMs <= windowEnd) {
                    result.add(
                        EpgProgram(
                            channelId,
                            startMs,
                            stopMs,
                            title?.ifBlank { null } ?: "Programme sans titre",
                            desc,
                            category,
                            null,
                            // First 12 characters of the raw start attribute, reformatted
                            start?.take(12)?.takeIf { it.length == 12 }?.let { stamp ->
                                val y = stamp.substring(0, 4)
                                // The start digits YYYYMMDDhhmm become "YYYY-MM-DD:hh-mm", taken
                                // from the raw text with no offset conversion.
                                val mo = stamp.substring(4, 6)
                                val d = stamp.substring(6, 8)
                                val h = stamp.substring(8, 10)
                                val mi = stamp.substring(10, 12)
                                "$y-$mo-$d:$h-$mi"
                            }
                        )
                    )
                }
            }
            event = parser.next()
        }
        return result.sortedWith(compareBy(EpgProgram::channelId, EpgProgram::startMs))
    }

    /**
     * Returns epoch milliseconds, or null for null, too-short or unparseable input.
     */
    fun parseDateTime(value: String?): Long? {
        val normalized = value?.trim() ?: return null
        val match = timestampRegex.find(normalized) ?: return null
        val offset = offsetRegex.find(normalized)?.value
        val dt = runCatching { LocalDateTime.parse(match.value, formatter) }.getOrNull() ?: return null
        // With no offset, the system default zone is used, so the same feed can give different
        // instants on different devices.
        val instant = when {
            offset.equals("Z", ignoreCase = true) -> dt.toInstant(ZoneOffset.UTC)
            offset != null -> runCatching {
                val normalizedOffset = buildString {
                    // A value such as "+0130" becomes "+01:30" for ZoneOffset.of, and an offset
                    // out of range becomes null through runCatching.
                    append(offset.substring(0, 3))
                    append(":")
                    append(offset.substring(3))
                }
                OffsetDateTime.of(dt, ZoneOffset.of(normalizedOffset)).toInstant()
            }.getOrNull()
            else -> dt.atZone(ZoneId.systemDefault()).toInstant()
        }
        return instant?.toEpochMilli()
    }

    /**
     * Expects the parser on a programme start tag and advances to its matching end tag at the same
     * depth, or to the end of the document.
     */
    fun skipProgramme(parser: XmlPullParser) {
        val depth = parser.depth
        var event = parser.next()
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && parser.depth == depth && parser.name == "programme") {
                return
            }
            event = parser.next()
        }
    }
}
