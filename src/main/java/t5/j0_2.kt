package t5

import androidx.media3.common.Format
import androidx.media3.extractor.TrackOutput

/** Obfuscated name of Media3's [TrackOutput]. */
typealias j0_2 = TrackOutput

/** format(format). */
fun TrackOutput.b(format: Format) = format(format)
