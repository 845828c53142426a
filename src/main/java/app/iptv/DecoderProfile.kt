package app.iptv

/** Video decoder mode (decoder_profile). */
enum class DecoderProfile { AUTO, COMPATIBILITY }
