package u4

/** androidx.media3.common.PlaybackParameters */
typealias v0_2 = androidx.media3.common.PlaybackParameters
