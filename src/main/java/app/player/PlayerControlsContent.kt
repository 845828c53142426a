/*
 * Adapts a stored set of player-control arguments to a two-argument composable callback. Each call
 * casts the first argument to the composer, takes its flags from q_2.M(1) and forwards everything
 * to ItemSaver.content.
 */
package app.player

import details.ItemSaver
import app.iptv.MediaEntry
import kotlin.jvm.internal.Lambda
import y0.g0_2
import y0.q_2

class PlayerControlsContent(
    val mediaItem: MediaEntry,
    val onSeek: (Any?) -> Any?,
    val onPlayPause: (Any?) -> Any?,
    val onVersionChange: () -> Any?,
    val versions: List<*>,
    val onSelect: (Any?) -> Any?,
    val extras: Map<*, *>,
    val isPlaying: Boolean,
    val title: String,
    flags: Int,
    val variant: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Both branches run identical steps, so variant does not change what is rendered.
        when (variant) {
            0 -> {
                val composer = arg1 as g0_2
                (arg2 as Number).toInt()
                // The flags passed on come from q_2.M(1), not from the second argument.
                val updatedFlags = q_2.M(1)
                ItemSaver.content(
                    mediaItem,
                    onSeek,
                    onPlayPause,
                    onVersionChange,
                    versions,
                    onSelect,
                    extras,
                    isPlaying,
                    title,
                    composer,
                    updatedFlags
                )

            }
            else -> {
                val composer = arg1 as g0_2
                (arg2 as Number).toInt()
                val updatedFlags = q_2.M(1)
                ItemSaver.content(
                    mediaItem,
                    onSeek,
                    onPlayPause,
                    onVersionChange,
                    versions,
                    onSelect,
                    extras,
                    isPlaying,
                    title,
                    composer,
                    updatedFlags
                )

            }
        }
        // Returns Unit whichever branch ran, so callers get no result back from the rendering.
        return Unit
    }
}
