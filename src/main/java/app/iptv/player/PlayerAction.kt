/*
 * Enumerates the playback, seek, channel-switch, live-navigation and exit commands a key press can
 * resolve to.
 */
package app.iptv.player

/** What a key does in the player (KeyActionHandler). */
enum class PlayerAction {
    PLAY,
    PAUSE,
    SEEK_BACKWARD,
    SEEK_FORWARD,
    SHOW_CONTROLS,
    NEXT_CHANNEL,
    PREVIOUS_CHANNEL,
    SHOW_LIVE_NAVIGATION,
    HIDE_LIVE_NAVIGATION,
    EXIT,
}
