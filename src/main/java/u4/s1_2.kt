package u4

/** androidx.media3.common.Tracks */
typealias s1_2 = androidx.media3.common.Tracks
