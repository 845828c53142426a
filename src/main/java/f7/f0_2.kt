package f7

/** androidx.media3.ui.PlayerView */
typealias f0_2 = androidx.media3.ui.PlayerView
