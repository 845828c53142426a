package v1

import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asAndroidPath

/** Obfuscated AndroidPath_androidKt: [a] makes a Path; the Path members the files use follow. */
object j_2 {
    /** Path(). */
    @JvmStatic
    fun a(): Path = Path()
}

/** The Android path inside (internalPath). */
val Path.a: android.graphics.Path get() = asAndroidPath()

/** cubicTo(x1, y1, x2, y2, x3, y3). */
fun Path.c(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) = cubicTo(x1, y1, x2, y2, x3, y3)
