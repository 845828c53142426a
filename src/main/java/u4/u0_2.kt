package u4

/** androidx.media3.common.PlaybackException */
typealias u0_2 = androidx.media3.common.PlaybackException
