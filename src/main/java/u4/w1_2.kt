package u4

import androidx.media3.common.VideoSize

/** androidx.media3.common.VideoSize; `a` is width, `b` is height. */
typealias w1_2 = VideoSize

val VideoSize.a: Int get() = width
val VideoSize.b: Int get() = height
