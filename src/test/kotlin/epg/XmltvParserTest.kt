/*
 * Feeds small XMLTV documents to XmltvParser.parseProgrammes, which takes a stream, the channel
 * ids to keep and a time window in epoch ms. The sample mixes a valid programme, a malformed
 * start, an unknown channel, one outside the window and one with a blank title, so each filter
 * shows in the result. The same bytes are also read gzipped, and a generated feed checks the cap
 * of 50 000 programmes.
 */
package epg

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class XmltvParserTest {
    private val xml = """<?xml version="1.0" encoding="UTF-8"?>
        <tv>
          <programme channel="tf1.fr" start="20261214200000 +0100" stop="20261214213000 +0100">
            <title>Journal   du soir</title><desc> Les infos </desc><category>News</category>
          </programme>
          <programme channel="tf1.fr" start="garbage" stop="20261214220000 +0100"><title>Cassé</title></programme>
          <programme channel="other" start="20261214200000 +0000" stop="20261214210000 +0000"><title>Ailleurs</title></programme>
          <programme channel="tf1.fr" start="20261210080000 +0000" stop="20261210090000 +0000"><title>Trop tôt</title></programme>
          <programme channel="tf1.fr" start="20261214190000Z" stop="20261214200000Z"><title> </title></programme>
        </tv>""".trimIndent()

    /**
     * One UTC day as the window in epoch ms; parseDateTime returns null on bad input, hence the
     * !!.
     */
    private val windowStart = XmltvParser.parseDateTime("20261214000000 +0000")!!
    private val windowEnd = XmltvParser.parseDateTime("20261215000000 +0000")!!

    @Test
    fun keepsProgrammesOfKnownChannelsInsideTheWindowAndSkipsMalformedOnes() {
        // Two survive: Cassé has an unparsable start, Ailleurs is on a channel not in the set, and
        // Trop tôt ends days before the window.
        val programmes = XmltvParser.parseProgrammes(ByteArrayInputStream(xml.toByteArray()), setOf("tf1.fr"), windowStart, windowEnd)
        // Runs of spaces in a title collapse to one, and the blank title becomes the default
        // title.
        assertEquals(listOf("Journal du soir", "Programme sans titre"), programmes.map { it.title }.sorted())
        val news = programmes.single { it.title == "Journal du soir" }
        // 20:00 at +0100 is 19:00 UTC, so the offset is applied to startMs.
        assertEquals(XmltvParser.parseDateTime("20261214190000 +0000"), news.startMs)
        // Description text is trimmed.
        assertEquals("Les infos", news.description)
        assertEquals("News", news.category)
        // catchupStart keeps the wall-clock time as written in the feed, before the offset is
        // applied.
        assertEquals("2026-12-14:20-00", news.catchupStart)
    }

    @Test
    fun readsAGzippedFeed() {
        // use closes the gzip stream, which writes its trailer before the bytes are read; the
        // parser is given no flag saying the input is compressed.
        val zipped = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(xml.toByteArray()) } }
        val programmes = XmltvParser.parseProgrammes(ByteArrayInputStream(zipped.toByteArray()), setOf("tf1.fr"), windowStart, windowEnd)
        assertEquals(2, programmes.size)
    }

    @Test
    fun stopsAtFiftyThousandProgrammes() {
        val feed = buildString {
            append("<tv>")
            // One-minute programmes from 00:00 on: 50 010 of them, all inside the window.
            for (n in 0 until 50_010) {
                val start = windowStart + n * 60_000L
                append("<programme channel=\"tf1.fr\" start=\"").append(stamp(start)).append(" +0000\" stop=\"")
                    .append(stamp(start + 60_000L)).append(" +0000\"><title>P").append(n).append("</title></programme>")
            }
            append("</tv>")
        }
        // Long.MAX_VALUE as the end means the window excludes nothing, so only the cap limits the
        // count.
        val programmes = XmltvParser.parseProgrammes(ByteArrayInputStream(feed.toByteArray()), setOf("tf1.fr"), windowStart, Long.MAX_VALUE)
        assertEquals(50_000, programmes.size)
        // Counting from P0, the 50 000th is P49999, so the first 50 000 in feed order are kept.
        assertEquals("P49999", programmes.last().title)
    }

    /**
     * Formats ms as a yyyyMMddHHmmss stamp in UTC; callers append the +0000 offset.
     */
    private fun stamp(ms: Long) = java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")
        .withZone(java.time.ZoneOffset.UTC).format(java.time.Instant.ofEpochMilli(ms))
}
