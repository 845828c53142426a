/*
 * All Xtream calls except the two plain fetches go through playerApi. It builds the query URL,
 * runs a blocking OkHttp call on the IO dispatcher, checks the status and decodes the body with
 * the given deserializer. Category and stream endpoints decode straight into DTO lists, while the
 * account and detail endpoints return the raw JsonObject for the caller to pick apart. The default
 * Json ignores unknown keys, accepts lenient syntax, replaces nulls and unknown enum values with
 * property defaults where one exists, and reads missing nullable fields as null. fetchPlaylist and
 * fetchEpg return the open Response unchecked, so closing it is the caller's job.
 */
package api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * The Xtream Codes client: GET `player_api.php?username=&password=[&action=]` on the provider the
 * profile names ([url] is that full player_api.php address), answers decoded with
 * kotlinx.serialization. Network failures and non-2xx answers are IOExceptions.
 */
class ApiService(
    private val http: OkHttpClient,
    private val json: Json = Json { ignoreUnknownKeys = true; isLenient = true; coerceInputValues = true; explicitNulls = false },
) {
    /** The account check: user_info (auth, status, exp_date) and server_info. */
    suspend fun getAccountInfo(url: String, username: String, password: String): JsonObject =
        playerApi(url, username, password, null, JsonObject.serializer())

    // Each list endpoint needs a JSON array. A provider that answers with an object or an error
    // message gets an IOException from the decode step.
    suspend fun getLiveCategories(url: String, username: String, password: String): List<XtreamCategoryDto> =
        playerApi(url, username, password, "get_live_categories", ListSerializer(XtreamCategoryDto.serializer()))

    suspend fun getLiveStreams(url: String, username: String, password: String): List<XtreamLiveDto> =
        playerApi(url, username, password, "get_live_streams", ListSerializer(XtreamLiveDto.serializer()))

    suspend fun getVodCategories(url: String, username: String, password: String): List<XtreamCategoryDto> =
        playerApi(url, username, password, "get_vod_categories", ListSerializer(XtreamCategoryDto.serializer()))

    suspend fun getVodStreams(url: String, username: String, password: String): List<XtreamVodDto> =
        playerApi(url, username, password, "get_vod_streams", ListSerializer(XtreamVodDto.serializer()))

    suspend fun getSeriesCategories(url: String, username: String, password: String): List<XtreamCategoryDto> =
        playerApi(url, username, password, "get_series_categories", ListSerializer(XtreamCategoryDto.serializer()))

    suspend fun getSeries(url: String, username: String, password: String): List<XtreamSeriesDto> =
        playerApi(url, username, password, "get_series", ListSerializer(XtreamSeriesDto.serializer()))

    /** One movie's details (info, movie_data). */
    suspend fun getVodInfo(url: String, username: String, password: String, vodId: String): JsonObject =
        playerApi(url, username, password, "get_vod_info", JsonObject.serializer(), "vod_id" to vodId)

    /** One series' info and its episodes by season. */
    suspend fun getSeriesInfo(url: String, username: String, password: String, seriesId: String): JsonObject =
        playerApi(url, username, password, "get_series_info", JsonObject.serializer(), "series_id" to seriesId)

    /** A plain GET of a playlist; the caller reads and closes the response. */
    suspend fun fetchPlaylist(url: String): Response = withContext(Dispatchers.IO) {
        // There is no status check here: a 404 comes back as a Response just like a 200. Only a
        // network failure throws, as an IOException from execute.
        http.newCall(Request.Builder().url(url).get().build()).execute()
    }

    /** A plain GET of an XMLTV guide (plain or gzip; the parser tells them apart); the caller reads and closes the response. */
    suspend fun fetchEpg(url: String): Response = withContext(Dispatchers.IO) {
        // Same as fetchPlaylist; the body bytes are left as they come for the parser.
        http.newCall(Request.Builder().url(url).get().build()).execute()
    }

    // Extra pairs follow the action in the query. getVodInfo(url, "u", "p", "42") asks for
    // ...?username=u&password=p&action=get_vod_info&vod_id=42, with each value percent-encoded by
    // the builder.
    private suspend fun <T> playerApi(
        url: String,
        username: String,
        password: String,
        action: String?,
        deserializer: DeserializationStrategy<T>,
        vararg extra: Pair<String, String>,
    ): T = withContext(Dispatchers.IO) {
        // toHttpUrl throws IllegalArgumentException on a malformed url before any request is made.
        // That happens outside the catch below, so this case does not become an IOException.
        val target = url.toHttpUrl().newBuilder()
            .addQueryParameter("username", username)
            .addQueryParameter("password", password)
            .apply { if (action != null) addQueryParameter("action", action) }
            .apply { extra.forEach { (name, value) -> addQueryParameter(name, value) } }
            .build()
        // use closes the response on every path, including the throws below.
        http.newCall(Request.Builder().url(target).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${action ?: "player_api"}")
            // A missing body is an error, but an empty one goes on and fails in the decode.
            val body = response.body?.string() ?: throw IOException("Empty answer for ${action ?: "player_api"}")
            try {
                // Decode failures are SerializationException, a subclass of
                // IllegalArgumentException, so they land in this catch.
                json.decodeFromString(deserializer, body)
            } catch (e: IllegalArgumentException) {
                // The original exception is kept as the cause.
                throw IOException("Unreadable answer for ${action ?: "player_api"}", e)
            }
        }
    }
}
