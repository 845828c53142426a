package u4

/** Obfuscated name of Media3's [androidx.media3.common.Format.Builder]. */
typealias s_2 = androidx.media3.common.Format.Builder
