package app.iptv

/** Preferred live variant; SD < HD < UHD by ordinal, AUTO lets the app choose. */
enum class LiveQuality { AUTO, SD, HD, UHD }
