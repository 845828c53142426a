/*
 * Converts SyncedAppSettings to and from any kotlinx.serialization format as a structure of 27
 * named elements: flags, counts, text choices and three sets of hidden category names. serialize
 * writes an element only when the format asks for defaults or the value differs from the constant
 * it is compared against, so settings left at those values give an empty structure. deserialize
 * reads elements either in fixed order or by index, records each one it saw as a bit in an Int
 * mask, and hands the mask plus all values to a SyncedAppSettings constructor. The descriptor's
 * element order, the index numbers in both methods, the mask bits and the array from
 * childSerializers must all stay aligned. The file-level opt-in and suppressions let the code use
 * kotlinx.serialization's internal serializer classes.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.iptv

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlin.Lazy as KSerializer2

/**
 * A singleton, so the descriptor and the lazy serializer array are built once and shared by every
 * call; implementing GeneratedSerializer adds childSerializers to the plain encode and decode
 * contract.
 */
object SyncedAppSettingsSerializer : GeneratedSerializer<SyncedAppSettings> {
    /**
     * Declares 27 elements, and that count must match the addElement calls below. The position of
     * each addElement call is the element index used in serialize, deserialize, the seen-mask bits
     * and childSerializers, so inserting or reordering one shifts all of them. The true argument
     * marks every element optional, so decoders accept input that omits any of them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elrino.iptv.domain.model.SyncedAppSettings", this, 27).apply {
        // Each name is the key a format such as JSON writes and looks up; renaming one stops older
        // stored data from matching that element.
        addElement("autoPlayNext", true)
        addElement("nextEpisodeCountdownSeconds", true)
        addElement("rememberPlayback", true)
        addElement("historyEnabled", true)
        addElement("watchedCompletionPercent", true)
        addElement("audioPreference", true)
        addElement("subtitlePreference", true)
        addElement("resumeLastChannel", true)
        addElement("bufferProfile", true)
        addElement("decoderProfile", true)
        addElement("parentalFilterEnabled", true)
        addElement("textSize", true)
        addElement("highContrast", true)
        addElement("reduceMotion", true)
        addElement("expiryReminderDays", true)
        addElement("seekBackSeconds", true)
        addElement("seekForwardSeconds", true)
        addElement("liveQuality", true)
        addElement("autoHideUnsuitedLiveQualities", true)
        addElement("showLiveDelayChannels", true)
        addElement("showLiveAfricaChannels", true)
        addElement("showLiveCanadaChannels", true)
        addElement("showLiveReunionChannels", true)
        addElement("catalogSyncFrequency", true)
        // Elements 24 to 26 are the only non-primitive ones; they are written and read through
        // serializers taken from lazySerializersOf rather than the primitive element calls.
        addElement("hiddenLiveCategories", true)
        addElement("hiddenMovieCategories", true)
        addElement("hiddenSeriesCategories", true)
    }

    /**
     * Lazy holders for child serializers, indexed like the descriptor; only indexes 24 to 26 are
     * read in this object, and each .value access forces its holder on first use.
     */
    private val lazySerializersOf: Array<KSerializer2<*>> = SyncedAppSettings.childSerializers

    /**
     * Writes elements in index order inside one structure. For each one,
     * shouldEncodeElementDefault returning true (as Json does when encodeDefaults is on) forces
     * the write; otherwise the element is written only when it differs from its compared constant.
     */
    override fun serialize(encoder: Encoder, value: SyncedAppSettings) {
        // Every element write goes through this CompositeEncoder, which must be closed with
        // endStructure on the same descriptor.
        val output: CompositeEncoder = encoder.beginStructure(descriptor)
        // Flags compared with true are written only when false: autoPlayNext = true is skipped,
        // false is written. The same rule covers rememberPlayback, historyEnabled,
        // resumeLastChannel and autoHideUnsuitedLiveQualities.
        if (output.shouldEncodeElementDefault(descriptor, 0) || !value.autoPlayNext) output.encodeBooleanElement(descriptor, 0, value.autoPlayNext)
        // Ints are compared with a fixed number: a countdown of 10 is skipped and 15 is written.
        // The other compared numbers are 90 for watchedCompletionPercent, 7 for expiryReminderDays
        // and 10 for both seek steps.
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.nextEpisodeCountdownSeconds != 10) output.encodeIntElement(descriptor, 1, value.nextEpisodeCountdownSeconds)
        if (output.shouldEncodeElementDefault(descriptor, 2) || !value.rememberPlayback) output.encodeBooleanElement(descriptor, 2, value.rememberPlayback)
        if (output.shouldEncodeElementDefault(descriptor, 3) || !value.historyEnabled) output.encodeBooleanElement(descriptor, 3, value.historyEnabled)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.watchedCompletionPercent != 90) output.encodeIntElement(descriptor, 4, value.watchedCompletionPercent)
        // String choices use structural inequality, so any text other than exactly "ORIGINAL",
        // including a change of letter case, is written.
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.audioPreference != "ORIGINAL") output.encodeStringElement(descriptor, 5, value.audioPreference)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.subtitlePreference != "OFF") output.encodeStringElement(descriptor, 6, value.subtitlePreference)
        if (output.shouldEncodeElementDefault(descriptor, 7) || !value.resumeLastChannel) output.encodeBooleanElement(descriptor, 7, value.resumeLastChannel)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.bufferProfile != "BALANCED") output.encodeStringElement(descriptor, 8, value.bufferProfile)
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.decoderProfile != "AUTO") output.encodeStringElement(descriptor, 9, value.decoderProfile)
        // Flags compared with false are written only when true; this covers parentalFilterEnabled,
        // highContrast, reduceMotion and the four showLive flags.
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.parentalFilterEnabled) output.encodeBooleanElement(descriptor, 10, value.parentalFilterEnabled)
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.textSize != "NORMAL") output.encodeStringElement(descriptor, 11, value.textSize)
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.highContrast) output.encodeBooleanElement(descriptor, 12, value.highContrast)
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.reduceMotion) output.encodeBooleanElement(descriptor, 13, value.reduceMotion)
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.expiryReminderDays != 7) output.encodeIntElement(descriptor, 14, value.expiryReminderDays)
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.seekBackSeconds != 10) output.encodeIntElement(descriptor, 15, value.seekBackSeconds)
        if (output.shouldEncodeElementDefault(descriptor, 16) || value.seekForwardSeconds != 10) output.encodeIntElement(descriptor, 16, value.seekForwardSeconds)
        if (output.shouldEncodeElementDefault(descriptor, 17) || value.liveQuality != "AUTO") output.encodeStringElement(descriptor, 17, value.liveQuality)
        if (output.shouldEncodeElementDefault(descriptor, 18) || !value.autoHideUnsuitedLiveQualities) output.encodeBooleanElement(descriptor, 18, value.autoHideUnsuitedLiveQualities)
        if (output.shouldEncodeElementDefault(descriptor, 19) || value.showLiveDelayChannels) output.encodeBooleanElement(descriptor, 19, value.showLiveDelayChannels)
        if (output.shouldEncodeElementDefault(descriptor, 20) || value.showLiveAfricaChannels) output.encodeBooleanElement(descriptor, 20, value.showLiveAfricaChannels)
        if (output.shouldEncodeElementDefault(descriptor, 21) || value.showLiveCanadaChannels) output.encodeBooleanElement(descriptor, 21, value.showLiveCanadaChannels)
        if (output.shouldEncodeElementDefault(descriptor, 22) || value.showLiveReunionChannels) output.encodeBooleanElement(descriptor, 22, value.showLiveReunionChannels)
        if (output.shouldEncodeElementDefault(descriptor, 23) || value.catalogSyncFrequency != "DAILY") output.encodeStringElement(descriptor, 23, value.catalogSyncFrequency)
        // The three category sets are compared against the empty set, so they are skipped
        // when equal to it and written otherwise.
        if (output.shouldEncodeElementDefault(descriptor, 24) || value.hiddenLiveCategories != emptySet<String>()) output.encodeSerializableElement(descriptor, 24, lazySerializersOf[24].value as SerializationStrategy<Set<String>>, value.hiddenLiveCategories)
        if (output.shouldEncodeElementDefault(descriptor, 25) || value.hiddenMovieCategories != emptySet<String>()) output.encodeSerializableElement(descriptor, 25, lazySerializersOf[25].value as SerializationStrategy<Set<String>>, value.hiddenMovieCategories)
        if (output.shouldEncodeElementDefault(descriptor, 26) || value.hiddenSeriesCategories != emptySet<String>()) output.encodeSerializableElement(descriptor, 26, lazySerializersOf[26].value as SerializationStrategy<Set<String>>, value.hiddenSeriesCategories)
        // Closing the structure lets the format finish it, for instance by emitting the closing
        // brace in JSON.
        output.endStructure(descriptor)
    }

    /**
     * Rebuilds a SyncedAppSettings from one structure. Values land in locals, and seenMask records
     * which indexes arrived, so an absent element can be told apart from one decoded as false, 0
     * or empty.
     */
    override fun deserialize(decoder: Decoder): SyncedAppSettings {
        val d: CompositeDecoder = decoder.beginStructure(descriptor)
        // Holds the index returned by decodeElementIndex on the loop path; the sequential path
        // does not use it.
        var index: Int
        // one bit per element index that was present in the input
        var seenMask = 0
        // Primitive locals start at false or 0 only as placeholders; when an element never arrives
        // its mask bit stays clear, and that clear bit is what marks it absent.
        var autoPlayNext = false
        var nextEpisodeCountdownSeconds = 0
        var rememberPlayback = false
        var historyEnabled = false
        var watchedCompletionPercent = 0
        // String and set locals start at null and stay null when their element is absent; they are
        // passed as nullable values along with the mask.
        var audioPreference: String? = null
        var subtitlePreference: String? = null
        var resumeLastChannel = false
        var bufferProfile: String? = null
        var decoderProfile: String? = null
        var parentalFilterEnabled = false
        var textSize: String? = null
        var highContrast = false
        var reduceMotion = false
        var expiryReminderDays = 0
        var seekBackSeconds = 0
        var seekForwardSeconds = 0
        var liveQuality: String? = null
        var autoHideUnsuitedLiveQualities = false
        var showLiveDelayChannels = false
        var showLiveAfricaChannels = false
        var showLiveCanadaChannels = false
        var showLiveReunionChannels = false
        var catalogSyncFrequency: String? = null
        var hiddenLiveCategories: Set<String>? = null
        var hiddenMovieCategories: Set<String>? = null
        var hiddenSeriesCategories: Set<String>? = null
        // decodeSequentially is true only for formats that promise to supply every element in
        // descriptor order; then all 27 are read back to back, with no index lookups and none
        // missing.
        if (d.decodeSequentially()) {
            autoPlayNext = d.decodeBooleanElement(descriptor, 0)
            nextEpisodeCountdownSeconds = d.decodeIntElement(descriptor, 1)
            rememberPlayback = d.decodeBooleanElement(descriptor, 2)
            historyEnabled = d.decodeBooleanElement(descriptor, 3)
            watchedCompletionPercent = d.decodeIntElement(descriptor, 4)
            audioPreference = d.decodeStringElement(descriptor, 5)
            subtitlePreference = d.decodeStringElement(descriptor, 6)
            resumeLastChannel = d.decodeBooleanElement(descriptor, 7)
            bufferProfile = d.decodeStringElement(descriptor, 8)
            decoderProfile = d.decodeStringElement(descriptor, 9)
            parentalFilterEnabled = d.decodeBooleanElement(descriptor, 10)
            textSize = d.decodeStringElement(descriptor, 11)
            highContrast = d.decodeBooleanElement(descriptor, 12)
            reduceMotion = d.decodeBooleanElement(descriptor, 13)
            expiryReminderDays = d.decodeIntElement(descriptor, 14)
            seekBackSeconds = d.decodeIntElement(descriptor, 15)
            seekForwardSeconds = d.decodeIntElement(descriptor, 16)
            liveQuality = d.decodeStringElement(descriptor, 17)
            autoHideUnsuitedLiveQualities = d.decodeBooleanElement(descriptor, 18)
            showLiveDelayChannels = d.decodeBooleanElement(descriptor, 19)
            showLiveAfricaChannels = d.decodeBooleanElement(descriptor, 20)
            showLiveCanadaChannels = d.decodeBooleanElement(descriptor, 21)
            showLiveReunionChannels = d.decodeBooleanElement(descriptor, 22)
            catalogSyncFrequency = d.decodeStringElement(descriptor, 23)
            // No earlier value exists on this path, so null is passed as the previous value.
            hiddenLiveCategories = d.decodeSerializableElement(descriptor, 24, lazySerializersOf[24].value as DeserializationStrategy<Set<String>>, null)
            hiddenMovieCategories = d.decodeSerializableElement(descriptor, 25, lazySerializersOf[25].value as DeserializationStrategy<Set<String>>, null)
            hiddenSeriesCategories = d.decodeSerializableElement(descriptor, 26, lazySerializersOf[26].value as DeserializationStrategy<Set<String>>, null)
            // 134217727 is 2^27 − 1, bits 0 to 26 all set, marking all 27 elements as present.
            seenMask = 134217727
        } else {
            // Index-driven path: the format reports elements in whatever order the input holds
            // them, possibly with some missing.
            var decoding = true
            while (decoding) {
                // decodeElementIndex returns the descriptor index of the next element, or
                // CompositeDecoder.DECODE_DONE (−1) when the structure has no more.
                index = d.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> decoding = false
                    // Each branch reads its element with the decoder call for its type and sets
                    // bit 1 shl index; for example index 16 sets 0x10000 (65536). If the same key
                    // appears twice, the later read overwrites the earlier value and the bit is
                    // simply set again.
                    0 -> {
                        autoPlayNext = d.decodeBooleanElement(descriptor, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        nextEpisodeCountdownSeconds = d.decodeIntElement(descriptor, 1)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        rememberPlayback = d.decodeBooleanElement(descriptor, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        historyEnabled = d.decodeBooleanElement(descriptor, 3)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        watchedCompletionPercent = d.decodeIntElement(descriptor, 4)
                        // An input holding only watchedCompletionPercent and textSize ends with
                        // seenMask = 0x10 or 0x800 = 0x810 (2064).
                        seenMask = seenMask or 0x10
                    }
                    5 -> {
                        audioPreference = d.decodeStringElement(descriptor, 5)
                        seenMask = seenMask or 0x20
                    }
                    6 -> {
                        subtitlePreference = d.decodeStringElement(descriptor, 6)
                        seenMask = seenMask or 0x40
                    }
                    7 -> {
                        resumeLastChannel = d.decodeBooleanElement(descriptor, 7)
                        seenMask = seenMask or 0x80
                    }
                    8 -> {
                        bufferProfile = d.decodeStringElement(descriptor, 8)
                        seenMask = seenMask or 0x100
                    }
                    9 -> {
                        decoderProfile = d.decodeStringElement(descriptor, 9)
                        seenMask = seenMask or 0x200
                    }
                    10 -> {
                        parentalFilterEnabled = d.decodeBooleanElement(descriptor, 10)
                        seenMask = seenMask or 0x400
                    }
                    11 -> {
                        textSize = d.decodeStringElement(descriptor, 11)
                        seenMask = seenMask or 0x800
                    }
                    12 -> {
                        highContrast = d.decodeBooleanElement(descriptor, 12)
                        seenMask = seenMask or 0x1000
                    }
                    13 -> {
                        reduceMotion = d.decodeBooleanElement(descriptor, 13)
                        seenMask = seenMask or 0x2000
                    }
                    14 -> {
                        expiryReminderDays = d.decodeIntElement(descriptor, 14)
                        seenMask = seenMask or 0x4000
                    }
                    15 -> {
                        seekBackSeconds = d.decodeIntElement(descriptor, 15)
                        seenMask = seenMask or 0x8000
                    }
                    16 -> {
                        seekForwardSeconds = d.decodeIntElement(descriptor, 16)
                        seenMask = seenMask or 0x10000
                    }
                    17 -> {
                        liveQuality = d.decodeStringElement(descriptor, 17)
                        seenMask = seenMask or 0x20000
                    }
                    18 -> {
                        autoHideUnsuitedLiveQualities = d.decodeBooleanElement(descriptor, 18)
                        seenMask = seenMask or 0x40000
                    }
                    19 -> {
                        showLiveDelayChannels = d.decodeBooleanElement(descriptor, 19)
                        seenMask = seenMask or 0x80000
                    }
                    20 -> {
                        showLiveAfricaChannels = d.decodeBooleanElement(descriptor, 20)
                        seenMask = seenMask or 0x100000
                    }
                    21 -> {
                        showLiveCanadaChannels = d.decodeBooleanElement(descriptor, 21)
                        seenMask = seenMask or 0x200000
                    }
                    22 -> {
                        showLiveReunionChannels = d.decodeBooleanElement(descriptor, 22)
                        seenMask = seenMask or 0x400000
                    }
                    23 -> {
                        catalogSyncFrequency = d.decodeStringElement(descriptor, 23)
                        seenMask = seenMask or 0x800000
                    }
                    24 -> {
                        // The set decoded from an earlier occurrence of this key is handed back as
                        // the previous value, and the set serializer receives it with the new
                        // read.
                        hiddenLiveCategories = d.decodeSerializableElement(descriptor, 24, lazySerializersOf[24].value as DeserializationStrategy<Set<String>>, hiddenLiveCategories)
                        seenMask = seenMask or 0x1000000
                    }
                    25 -> {
                        hiddenMovieCategories = d.decodeSerializableElement(descriptor, 25, lazySerializersOf[25].value as DeserializationStrategy<Set<String>>, hiddenMovieCategories)
                        seenMask = seenMask or 0x2000000
                    }
                    26 -> {
                        hiddenSeriesCategories = d.decodeSerializableElement(descriptor, 26, lazySerializersOf[26].value as DeserializationStrategy<Set<String>>, hiddenSeriesCategories)
                        seenMask = seenMask or 0x4000000
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Called on both paths after all elements are read, so the format can consume the end of
        // the structure before the object is built.
        d.endStructure(descriptor)
        // the mask tells the constructor which elements fall back to their defaults
        return SyncedAppSettings(
            seenMask,
            autoPlayNext,
            nextEpisodeCountdownSeconds,
            rememberPlayback,
            historyEnabled,
            watchedCompletionPercent,
            audioPreference,
            subtitlePreference,
            resumeLastChannel,
            bufferProfile,
            decoderProfile,
            parentalFilterEnabled,
            textSize,
            highContrast,
            reduceMotion,
            expiryReminderDays,
            seekBackSeconds,
            seekForwardSeconds,
            liveQuality,
            autoHideUnsuitedLiveQualities,
            showLiveDelayChannels,
            showLiveAfricaChannels,
            showLiveCanadaChannels,
            showLiveReunionChannels,
            catalogSyncFrequency,
            hiddenLiveCategories,
            hiddenMovieCategories,
            hiddenSeriesCategories
        )
    }

    /**
     * Returns one serializer per element in descriptor index order; the descriptor takes its
     * element types from this array, so its length must stay 27 and its positions must match the
     * addElement order.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSer: KSerializer<String> = StringSerializer
        // The set serializer for index 24 comes from the shared lazy array, as do those for 25 and
        // 26 inline below, so all three share the instances that serialize and deserialize use.
        val ser: KSerializer<Set<String>> = lazySerializersOf[24].value as KSerializer<Set<String>>
        // Read left to right: index 0 is BooleanSerializer for autoPlayNext, 1 IntSerializer for
        // the countdown, 5 and 6 stringSer for the two preferences, 14 to 16 IntSerializer for the
        // reminder and seek steps, and 24 to 26 the three category set serializers.
        return arrayOf(BooleanSerializer, IntSerializer, BooleanSerializer, BooleanSerializer, IntSerializer, stringSer, stringSer, BooleanSerializer, stringSer, stringSer, BooleanSerializer, stringSer, BooleanSerializer, BooleanSerializer, IntSerializer, IntSerializer, IntSerializer, stringSer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, stringSer, ser, lazySerializersOf[25].value as KSerializer<Set<String>>, lazySerializersOf[26].value as KSerializer<Set<String>>)
    }
}

/** The empty default of the hidden-category sets. */
private object EmptyMaps {
    val INSTANCE: Set<String> = emptySet()
}
