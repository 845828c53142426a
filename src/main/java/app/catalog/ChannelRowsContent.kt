/*
 * Fills a LazyColumn with channel names when it is invoked with its LazyListScope; the constructor
 * captures everything the rows need. The scope arrives as Any? and is cast. A kind other than 0
 * throws IllegalArgumentException.
 */
package app.catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.iptv.MediaEntry

/**
 * Rows of a LazyColumn (ContentLambda3 kind 2, Widgets.ChannelColumn), picked by [kind]. Kind 0: one row per
 * entry of [entries], [current] marked; a tap closes the list whose open flag is [open] and hands the entry to
 * [onSelect].
 */
class ChannelRowsContent(
    val entries: List<*>,
    val current: MediaEntry,
    val onSelect: Function1<*, *>,
    val open: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?) {
        when (kind) {
            // Rows are addressed by index and each element is cast to MediaEntry, so an element of
            // another type throws when its row is composed.
            0 -> (scope as LazyListScope).items(entries.size) { index ->
                val entry = entries[index] as MediaEntry
                // Selection matches by id, not by object, so a fresh copy of the current channel
                // still shows as selected.
                val selected = entry.id == current.id
                Text(
                    entry.name,
                    color = if (selected) Color.White else Color(0xFFCFCFD6),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (selected) Color(0x33FFFFFF) else Color.Transparent)
                        .clickable {
                            // The open flag is cleared before onSelect runs, so the list is
                            // already marked closed when the caller handles the chosen entry.
                            open.value = false
                            (onSelect as (Any?) -> Unit).invoke(entry)
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                )
            }
            else -> throw IllegalArgumentException("ChannelRowsContent kind $kind")
        }
    }
}
