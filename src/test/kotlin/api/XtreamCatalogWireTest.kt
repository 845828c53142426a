/*
 * Checks that the provider's catalogue JSON decodes into the VOD, live, series and category DTOs
 * under the provider's snake_case names. It covers optional fields falling back to defaults and
 * mixed-type fields kept as raw JSON primitives. It also covers extra keys being skipped and a
 * missing name refusing to decode.
 */
package api

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class XtreamCatalogWireTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun providerListsDecodeUnderXtreamNames() {
        // The second entry carries only stream_id, name and container_extension, so everything
        // else on a VOD entry must be optional.
        val vod = json.decodeFromString<List<XtreamVodDto>>(
            """[{"num":1,"stream_id":12,"name":"Film","stream_icon":"http://i/x.png","category_id":"3","rating":7.5,"duration":"5400","added":"1700000000"},""" +
                """{"stream_id":13,"name":"Autre","container_extension":"mkv"}]""",
        )
        // Rating and duration stay as JsonPrimitive, so a number (7.5) and a numeric string
        // ("5400") both survive. With no container_extension, the extension defaults to mp4.
        assertEquals(XtreamVodDto(12, "Film", "http://i/x.png", "3", "mp4", null, JsonPrimitive(7.5), JsonPrimitive("5400"), null, "1700000000"), vod[0])
        assertEquals("mkv", vod[1].extension)
        // An entry without name throws MissingFieldException, so name is required.
        assertThrows(MissingFieldException::class.java) { json.decodeFromString<XtreamVodDto>("""{"stream_id":14}""") }

        val live = json.decodeFromString<XtreamLiveDto>(
            """{"stream_id":3,"name":"TF1 HD","stream_icon":"l.png","category_id":"1","epg_channel_id":"tf1.fr","tv_archive_duration":7}""",
        )
        // tv_archive_duration of 7 lands in the last constructor argument.
        assertEquals(XtreamLiveDto(3, "TF1 HD", "l.png", "1", "tf1.fr", 7), live)
        // backdrop_path comes as a list here and is left unchecked; only id, cover and category
        // are compared.
        val series = json.decodeFromString<XtreamSeriesDto>("""{"series_id":8,"name":"Série","cover":"c.jpg","category_id":"2","backdrop_path":["b.jpg"]}""")
        assertEquals(listOf(8, "c.jpg", "2"), listOf(series.id, series.cover, series.categoryId))
        // With no category_name, the category takes the default label "Sans catégorie".
        assertEquals(XtreamCategoryDto("2", "Sans catégorie"), json.decodeFromString<XtreamCategoryDto>("""{"category_id":"2"}"""))
    }
}
