package v1

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb

/** Obfuscated ColorKt (with RectangleShapeKt merged in). Colours as Long. */
object y_2 {
    /** RectangleShape. */
    @JvmField
    val b: Shape = RectangleShape

    /** Color(argb) of a 32-bit ARGB value held in a Long. */
    @JvmStatic
    fun d(argb: Long): Long = Color(argb).value.toLong()

    /** Color(argb). */
    @JvmStatic
    fun c(argb: Int): Long = Color(argb).value.toLong()

    /** toArgb(). */
    @JvmStatic
    fun E(color: Long): Int = Color(color.toULong()).toArgb()
}
