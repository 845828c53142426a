package app.iptv

/** Colour theme (theme_mode). */
enum class ThemeMode { PHNX_RED }
