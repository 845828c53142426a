package graphics

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** SolidColor(color), the colour as Long. */
fun SolidBrush(color: Long): SolidColor = SolidColor(Color(color.toULong()))
