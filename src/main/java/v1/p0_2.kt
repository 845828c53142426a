@file:JvmName("p0_2")

package v1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** Obfuscated name of [SolidColor]. */
typealias p0_2 = SolidColor

/** SolidColor(color), the colour as Long (Java calls it as p0_2.p0_2). */
fun p0_2(color: Long): SolidColor = SolidColor(Color(color.toULong()))
