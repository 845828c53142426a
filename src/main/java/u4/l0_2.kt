package u4

/** androidx.media3.common.MediaItem */
typealias l0_2 = androidx.media3.common.MediaItem
