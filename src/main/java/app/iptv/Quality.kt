package app.iptv

/** Text size setting (text_size). */
enum class Quality { NORMAL, LARGE, EXTRA_LARGE }
