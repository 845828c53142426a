package app.playlist

import app.iptv.ContentType
import app.iptv.EpgProgram
import app.iptv.MediaEntry
import java.time.Instant
import java.time.format.DateTimeFormatter

/** Maps guide data to catalogue entries. */
internal object XtreamContentMapper {
    /**
     * A finished programme of [channel] that the provider still archives, as a replay entry: it plays the
     * programme's catch-up URL and is labelled with its start, formatted by [formatter].
     */
    fun toReplay(channel: MediaEntry, program: EpgProgram, formatter: DateTimeFormatter): MediaEntry = MediaEntry(
        id = "replay_" + channel.providerStreamId + "_" + program.startMs,
        name = program.title,
        image = channel.image,
        category = channel.name,
        streamUrl = program.catchupUrl,
        type = ContentType.REPLAY,
        subtitle = formatter.format(Instant.ofEpochMilli(program.startMs)),
        description = program.description,
        duration = "" + (program.endMs - program.startMs) / 60000L + " min",
        providerStreamId = channel.providerStreamId,
        epgChannelId = channel.epgChannelId,
    )
}
