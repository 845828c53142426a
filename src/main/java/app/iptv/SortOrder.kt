package app.iptv

/** Subtitle preference setting (subtitle_preference). */
enum class SortOrder { OFF, AUTO, FRENCH, ENGLISH }
