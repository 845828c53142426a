@file:JvmName("c0_2")

package v1

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The obfuscated LinearGradient's constructor: LinearGradient(colors, stops, start, end) with the tile mode
 * at its default (Clamp), offsets as Long (Java calls it as c0_2.c0_2).
 */
fun c0_2(colors: List<Color>, stops: List<Float>?, start: Long, end: Long): Brush =
    if (stops == null) Brush.linearGradient(colors, Offset(start), Offset(end))
    else Brush.linearGradient(*stops.zip(colors).toTypedArray(), start = Offset(start), end = Offset(end))
