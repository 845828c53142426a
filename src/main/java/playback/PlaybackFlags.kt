package playback

import androidx.compose.runtime.MutableState

/** The player's playing flag as its play/pause click reads it (set through app.iptv.ui.setPlaying). */
fun isPlayingFlag(state: MutableState<Boolean>): Boolean = state.value
