package app.iptv

/** Preferred audio track (audio_preference). */
enum class AudioPreference { ORIGINAL, FRENCH, ENGLISH }
