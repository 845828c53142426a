package app.playback

/** Held by PlaybackViewModel; the view model calls nothing on it. */
class PlaybackHelper
