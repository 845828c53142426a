package app.iptv

/** Player buffering profile (buffer_profile). */
enum class BufferProfile { FAST, BALANCED, STABLE }
