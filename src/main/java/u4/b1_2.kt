package u4

/** androidx.media3.common.Player */
typealias b1_2 = androidx.media3.common.Player
