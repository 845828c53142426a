package app.iptv.ui

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Format
import androidx.media3.common.Tracks

// The player screen's state accessors, as its listener, key handler and commands call them.

fun setBuffering(state: MutableState<Boolean>, buffering: Boolean) {
    state.value = buffering
}

fun setPosition(state: MutableLongState, positionMs: Long) {
    state.longValue = positionMs
}

fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setPlaying(state: MutableState<Boolean>, playing: Boolean) {
    state.value = playing
}

fun setUserInteracted(state: MutableState<Boolean>, interacted: Boolean) {
    state.value = interacted
}

fun getActionCount(state: MutableState<Int>): Int = state.value

fun setActionCount(state: MutableState<Int>, count: Int) {
    state.value = count
}

/** The format of the selected track of [trackType] (C.TRACK_TYPE_VIDEO 2, C.TRACK_TYPE_AUDIO 1), null when none is. */
fun selectedFormat(tracks: Tracks, trackType: Int): Format? {
    for (group in tracks.groups) {
        if (group.type != trackType) continue
        for (index in 0 until group.length) {
            if (group.isTrackSelected(index)) return group.getTrackFormat(index)
        }
    }
    return null
}
