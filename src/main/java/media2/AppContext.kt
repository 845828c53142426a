/*
 * Bundles media, animation, WorkManager and playlist helpers in one class whose type code picks
 * the behaviour. Type 9 acts as a subtitle parser factory for nine MIME types, type 18 rejects
 * every ExtractorOutput call, and type 2 runs a different WorkSpec migration from other types. The
 * animation spec jumps straight to its target. The companion object holds stateless helpers:
 * parseExtInf and attribute feed parsePlaylist, which turns M3U text into live MediaEntry items;
 * gradient builders pack start and end points into Long offsets; bind writes a WorkSpec into a
 * prepared statement.
 */
package media2

import android.content.ContentValues
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcel
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec
import androidx.media3.common.Format
import androidx.media3.common.text.Cue
import androidx.media3.common.util.Assertions
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.DiscardingTrackOutput
import androidx.media3.extractor.ExtractorInput
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.SeekMap
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.text.CueEncoder
import androidx.media3.extractor.text.SubtitleParser
import androidx.media3.extractor.text.dvb.DvbParser
import androidx.media3.extractor.text.pgs.PgsParser
import androidx.media3.extractor.text.ssa.SsaParser
import androidx.media3.extractor.text.subrip.SubripParser
import androidx.media3.extractor.text.ttml.TtmlParser
import androidx.media3.extractor.text.tx3g.Tx3gParser
import androidx.media3.extractor.text.vobsub.VobsubParser
import androidx.media3.extractor.text.webvtt.Mp4WebvttParser
import androidx.media3.extractor.text.webvtt.WebvttParser
import androidx.sqlite.SQLiteStatement
import androidx.work.BackoffPolicy
import androidx.work.Data
import androidx.work.OutOfQuotaPolicy
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkTypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase as Database
import androidx.room.migration.AutoMigrationSpec as Component
import java.io.Reader as SourceReader
import app.iptv.ContentType
import app.iptv.MediaEntry
import com.google.common.collect.ImmutableList
import epg.ChannelMetadata
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush as CatalogParams
import androidx.compose.ui.graphics.Color as ScaleValue
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Arrays
import java.util.Objects
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext

/**
 * One class implements many library interfaces; methods that branch on type change behaviour per
 * type, the rest give the same fixed answer for every type. read/createSeekMap/startSeek (media3's
 * package-private OggSeeker) and timeUsToTargetTime (BinarySearchSeeker's protected
 * SeekTimestampConverter) stay plain methods: no class outside those packages can implement them.
 */
class AppContext(val type: Int) :
    VectorizedDurationBasedAnimationSpec<AnimationVector>,
    SubtitleParser.Factory,
    CoroutineContext.Key<CoroutineContext.Element>,
    ExtractorOutput,
    Component {

    /**
     * The second argument is dropped; the result matches the single-argument constructor.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(type: Int, unused: Any?) : this(type)

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector = initialVelocity

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector
    ): AnimationVector {
        // The threshold is a zero-millisecond delay in nanoseconds, so any playTimeNanos of 0 or
        // more yields targetValue: with durationMillis and delayMillis both 0 the animation snaps
        // to its end at once, and only a negative time gives initialValue.
        return if (playTimeNanos < 0 * 1000000L) initialValue else targetValue
    }

    /**
     * Returns 2 (media3's replace behaviour) for the bitmap and MP4-boxed formats and 1 (merge)
     * for the text formats; types other than 9 answer 1 for any format.
     */
    override fun getCueReplacementBehavior(format: Format): Int {
        when (type) {
            9 -> {
                val mimeType = format.sampleMimeType
                return if (Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/vobsub")) {
                    2
                } else if (Objects.equals(mimeType, "text/vtt") || Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "application/x-subrip")) {
                    1
                } else {
                    // TTML is checked last and also gives 1; any other MIME type, including null,
                    // throws IllegalArgumentException, whereas supportsFormat returns false for
                    // it.
                    if (!Objects.equals(mimeType, "application/ttml+xml")) {
                        throw IllegalArgumentException("Unsupported MIME type: $mimeType")
                    }
                    1
                }
            }
            else -> return 1
        }
    }

    /**
     * Type 9 accepts the same nine MIME types that create and getCueReplacementBehavior handle;
     * Objects.equals lets a null MIME type compare without throwing, and it yields false.
     */
    override fun supportsFormat(format: Format): Boolean {
        when (type) {
            9 -> {
                val mimeType = format.sampleMimeType
                return Objects.equals(mimeType, "text/x-ssa") || Objects.equals(mimeType, "text/vtt") || Objects.equals(mimeType, "application/x-mp4-vtt") || Objects.equals(mimeType, "application/x-subrip") || Objects.equals(mimeType, "application/x-quicktime-tx3g") || Objects.equals(mimeType, "application/pgs") || Objects.equals(mimeType, "application/vobsub") || Objects.equals(mimeType, "application/dvbsubs") || Objects.equals(mimeType, "application/ttml+xml")
            }
            else -> return false
        }
    }

    /**
     * -Long.MAX_VALUE equals Long.MIN_VALUE + 1, the value media3 uses as C.TIME_UNSET, so the map
     * reports an unknown duration and no seeking.
     */
    fun createSeekMap(): SeekMap = SeekMap.Unseekable(-Long.MAX_VALUE)

    /**
     * Type 18 throws for seekMap, endTracks and track alike; every other type accepts these calls
     * and drops what they carry.
     */
    override fun seekMap(seekMap: SeekMap) {
        when (type) {
            18 -> throw UnsupportedOperationException()
            else -> return
        }
    }

    override fun endTracks() {
        when (type) {
            18 -> throw UnsupportedOperationException()
        }
    }

    /**
     * Each call returns a new DiscardingTrackOutput, so samples written to any track are thrown
     * away.
     */
    override fun track(id: Int, trackType: Int): TrackOutput {
        when (type) {
            18 -> throw UnsupportedOperationException()
            else -> return DiscardingTrackOutput()
        }
    }

    override fun create(format: Format): SubtitleParser {
        when (type) {
            9 -> {
                val mimeType = format.sampleMimeType
                // The DVB, Tx3g, SSA and VobSub parsers take the format's initializationData; the
                // PGS, WebVTT, MP4 WebVTT, SubRip and TTML parsers are built without it.
                val initializationData = format.initializationData
                return when (mimeType) {
                    "application/dvbsubs" -> DvbParser(initializationData)
                    "application/pgs" -> PgsParser()
                    "application/x-mp4-vtt" -> Mp4WebvttParser()
                    "text/vtt" -> WebvttParser()
                    "application/x-quicktime-tx3g" -> Tx3gParser(initializationData)
                    "text/x-ssa" -> SsaParser(initializationData)
                    "application/vobsub" -> VobsubParser(initializationData)
                    "application/x-subrip" -> SubripParser()
                    "application/ttml+xml" -> TtmlParser()
                    null -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
                    else -> throw IllegalArgumentException("Unsupported MIME type: $mimeType")
                }
            }
            else -> throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
        }
    }

    /**
     * read always reports -1, timeUsToTargetTime returns its input unchanged, and startSeek
     * ignores its target.
     */
    fun read(input: ExtractorInput): Long = -1L

    fun timeUsToTargetTime(timeUs: Long): Long = timeUs

    fun startSeek(targetGranule: Long) {}

    override val durationMillis: Int
        get() = 0

    override val delayMillis: Int
        get() = 0

    private fun ignoreSeekMap(seekMap: SeekMap) {}

    private fun noOp() {}

    fun migrate(db: Database) {
        // Every type other than 2 only replaces a last_enqueue_time of 0 with -1.
        when (type) {
            2 -> {
                // The order matters: running the update first would give the newly stamped rows a
                // nonzero last_enqueue_time, and this statement would then set period_count 1 on
                // them too.
                db.execSQL("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0")
                val values = ContentValues(1)
                values.put("last_enqueue_time", System.currentTimeMillis())
                // Conflict algorithm 3 is SQLiteDatabase.CONFLICT_FAIL; the where clause has no
                // placeholders, so the argument array is empty.
                db.update("WorkSpec", 3, values, "last_enqueue_time = 0 AND interval_duration <> 0", arrayOf<Any>())
            }
            else -> db.execSQL("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0")
        }
    }

    companion object {
        /**
         * Example: for #EXTINF:-1 tvg-name="News" tvg-logo="n.png",News HD the text after the
         * first comma is News HD, but the non-blank tvg-name wins, giving name News and logo
         * n.png, with group and epgId null. With no comma, or nothing after it, the name falls
         * back to Chaîne.
         */
        @JvmStatic
        fun parseExtInf(metaString: String): ChannelMetadata {
            val titleFromExtInf = metaString.substringAfter(',', "Chaîne").trim()
            var candidateName = if (titleFromExtInf.isEmpty()) "Chaîne" else titleFromExtInf

            candidateName = attribute(metaString, "tvg-name")
                ?.takeIf { it.isNotBlank() }
                ?: candidateName

            return ChannelMetadata(
                name = candidateName,
                logo = attribute(metaString, "tvg-logo"),
                group = attribute(metaString, "group-title"),
                epgId = attribute(metaString, "tvg-id")
            )
        }

        /**
         * Reads line by line and closes the reader when done. An #EXTINF line, matched
         * case-insensitively, sets the metadata for the next URL, and a later #EXTINF replaces it;
         * other # lines and blank lines are skipped without clearing it.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun parsePlaylist(reader: SourceReader): ArrayList<MediaEntry> {
            val entries = ArrayList<MediaEntry>()
            BufferedReader(reader).use { buffered ->
                var meta: ChannelMetadata? = null
                buffered.lineSequence().forEach { rawLine ->
                    val line = rawLine.trim()

                    if (line.startsWith("#EXTINF", ignoreCase = true)) {
                        meta = parseExtInf(line)
                    } else if (line.isNotBlank() && !line.startsWith("#")) {
                        // A URL with no pending metadata is named by its 1-based position, so the
                        // third entry becomes Chaîne 3.
                        val entryMeta = meta ?: ChannelMetadata(
                            name = "Chaîne ${entries.size + 1}",
                            logo = null,
                            group = null,
                            epgId = null
                        )

                        // The id joins the 0-based index with the URL's hash read as unsigned; the
                        // index keeps ids distinct even when two lines share a URL.
                        entries += MediaEntry(
                            id = "m3u_${entries.size}_${line.hashCode().toUInt()}",
                            name = entryMeta.name,
                            image = entryMeta.logo,
                            category = entryMeta.group,
                            streamUrl = line,
                            type = ContentType.LIVE,
                            epgChannelId = entryMeta.epgId
                        )

                        // Metadata applies to one URL only; clearing it stops it from naming the
                        // next one.
                        meta = null
                    }
                }
            }
            return entries
        }

        @JvmStatic
        fun encodeCues(cues: ImmutableList<Cue>, durationUs: Long): ByteArray = CueEncoder().encode(cues, durationUs)

        // Each Long packs two floats: the first in the high 32 bits, the second in the low 32 bits.
        @JvmStatic
        fun horizontal(list: List<ScaleValue>): CatalogParams = CatalogParams.horizontalGradient(list)

        @JvmStatic
        fun horizontalStops(colorStops: Array<out Pair<Float, ScaleValue>>): CatalogParams {
            // The stops array is copied before use, and the packed offsets are (0, 0) and
            // (+infinity, 0), which Compose's linearGradient treats as spanning the full drawing
            // width.
            val copy = Arrays.copyOf(colorStops, colorStops.size)
            return linearStops(
                copy,
                (0.0F.toRawBits().toLong() shl 32) or (0.0F.toRawBits().toLong() and 0xffffffffL),
                (Float.POSITIVE_INFINITY.toRawBits().toLong() shl 32) or (0.0F.toRawBits().toLong() and 0xffffffffL)
            )
        }

        @JvmStatic
        fun linearStops(colorStops: Array<out Pair<Float, ScaleValue>>, start: Long, end: Long): CatalogParams {
            return CatalogParams.linearGradient(*colorStops, start = Offset(start), end = Offset(end))
        }

        @JvmStatic
        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
        fun bind(statement: SQLiteStatement, entity: Any?) {
            val spec = entity as WorkSpec

            // Parameters 1 to 33 follow the WorkSpec fields in order and index 34 gets spec.id a
            // second time, so the statement needs 34 placeholders with the last one taking the id;
            // a non-WorkSpec entity fails at the cast above.
            statement.bindText(1, spec.id)
            statement.bindLong(2, WorkTypeConverters.stateToInt(spec.state).toLong())
            statement.bindText(3, spec.workerClassName)
            statement.bindText(4, spec.inputMergerClassName)
            statement.bindBlob(5, Data.toByteArrayInternalV1(spec.input))
            statement.bindBlob(6, Data.toByteArrayInternalV1(spec.output))
            statement.bindLong(7, spec.initialDelay)
            statement.bindLong(8, spec.intervalDuration)
            statement.bindLong(9, spec.flexDuration)
            statement.bindLong(10, spec.runAttemptCount.toLong())
            // Enums are stored as small integers: EXPONENTIAL 0 and LINEAR 1 here,
            // RUN_AS_NON_EXPEDITED_WORK_REQUEST 0 and DROP_WORK_REQUEST 1 below; booleans are
            // stored as 1 or 0.
            statement.bindLong(
                11,
                when (spec.backoffPolicy) {
                    BackoffPolicy.EXPONENTIAL -> 0L
                    BackoffPolicy.LINEAR -> 1L
                }
            )
            statement.bindLong(12, spec.backoffDelayDuration)
            statement.bindLong(13, spec.lastEnqueueTime)
            statement.bindLong(14, spec.minimumRetentionDuration)
            statement.bindLong(15, spec.scheduleRequestedAt)
            statement.bindLong(16, if (spec.expedited) 1L else 0L)
            statement.bindLong(
                17,
                when (spec.outOfQuotaPolicy) {
                    OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST -> 0L
                    OutOfQuotaPolicy.DROP_WORK_REQUEST -> 1L
                }
            )
            statement.bindLong(18, spec.periodCount.toLong())
            statement.bindLong(19, spec.generation.toLong())
            statement.bindLong(20, spec.nextScheduleTimeOverride)
            statement.bindLong(21, spec.nextScheduleTimeOverrideGeneration.toLong())
            statement.bindLong(22, spec.stopReason.toLong())
            val traceTag = spec.traceTag
            if (traceTag == null) {
                statement.bindNull(23)
            } else {
                statement.bindText(23, traceTag)
            }
            val backOff = spec.backOffOnSystemInterruptions
            // A nullable Boolean maps to three states: true 1, false 0 and null as SQL NULL, the
            // same way traceTag becomes NULL when absent.
            val backOffFlag: Int? = if (backOff != null) if (backOff) 1 else 0 else null
            if (backOffFlag == null) {
                statement.bindNull(24)
            } else {
                statement.bindLong(24, backOffFlag.toLong())
            }
            val constraints = spec.constraints
            statement.bindLong(25, WorkTypeConverters.networkTypeToInt(constraints.requiredNetworkType).toLong())
            statement.bindBlob(26, WorkTypeConverters.fromNetworkRequest(constraints.requiredNetworkRequestCompat))
            statement.bindLong(27, if (constraints.requiresCharging()) 1L else 0L)
            statement.bindLong(28, if (constraints.requiresDeviceIdle()) 1L else 0L)
            statement.bindLong(29, if (constraints.requiresBatteryNotLow()) 1L else 0L)
            statement.bindLong(30, if (constraints.requiresStorageNotLow()) 1L else 0L)
            statement.bindLong(31, constraints.contentTriggerUpdateDelayMillis)
            statement.bindLong(32, constraints.contentTriggerMaxDelayMillis)
            statement.bindBlob(33, WorkTypeConverters.setOfTriggersToByteArray(constraints.contentUriTriggers))
            statement.bindText(34, spec.id)
        }

        @JvmStatic
        fun linear(list: List<ScaleValue>, start: Long, end: Long, defaults: Int): CatalogParams {
            // defaults is a bit mask: bit value 2 forces the start to a packed zero offset and bit
            // value 4 forces the end to a fixed packed constant, so defaults 6 ignores both the
            // start and end arguments.
            val resolvedStart = if ((defaults and 2) != 0) 0L else start
            val resolvedEnd = if ((defaults and 4) != 0) 9187343241974906880L else end
            return CatalogParams.linearGradient(list, Offset(resolvedStart), Offset(resolvedEnd))
        }

        @JvmStatic
        fun verticalStops(colorStops: Array<out Pair<Float, ScaleValue>>): CatalogParams {
            // Like horizontalStops, but the end is (0, +infinity), giving a top-to-bottom gradient
            // over the full height.
            val copy = Arrays.copyOf(colorStops, colorStops.size)
            return linearStops(
                copy,
                (0.0F.toRawBits().toLong() shl 32) or (0.0F.toRawBits().toLong() and 0xffffffffL),
                (0.0F.toRawBits().toLong() shl 32) or (Float.POSITIVE_INFINITY.toRawBits().toLong() and 0xffffffffL)
            )
        }

        @JvmStatic
        fun attribute(metaString: String, key: String): String? {
            // Pattern.quote makes characters in the key literal; the pattern then allows spaces
            // around = and captures up to the next single or double quote, ignoring case, so
            // tvg-logo = 'a.png' gives a.png.
            val prefix = Pattern.quote(key)
            val pattern = prefix + "\\s*=\\s*[\\\"']([^\\\"']*)[\\\"']"
            val match = Regex(pattern, RegexOption.IGNORE_CASE).find(metaString)
            if (match != null) {
                val value = match.groupValues.getOrNull(1)?.trim()
                // Only the first match is used; a value that is empty after trimming returns null,
                // as does a missing key.
                if (value != null && value.length > 0) {
                    return value
                }
            }
            return null
        }

        @JvmStatic
        fun vertical(list: List<ScaleValue>, end: Float, defaults: Int): CatalogParams {
            var resolvedEnd = end
            if ((defaults and 4) != 0) {
                resolvedEnd = Float.POSITIVE_INFINITY
            }
            return CatalogParams.verticalGradient(list, 0.0F, resolvedEnd)
        }
    }
}
