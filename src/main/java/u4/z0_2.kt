package u4

/** androidx.media3.common.Player.Listener */
typealias z0_2 = androidx.media3.common.Player.Listener
