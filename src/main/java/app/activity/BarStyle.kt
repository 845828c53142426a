package app.activity

import android.content.res.Resources
import androidx.activity.SystemBarStyle

/** A bar style that follows the night mode that [detectDarkMode] reads: [lightScrim] by day, [darkScrim] by night. */
fun BarStyle(lightScrim: Int, darkScrim: Int, detectDarkMode: (Resources) -> Boolean): SystemBarStyle =
    SystemBarStyle.auto(lightScrim, darkScrim, detectDarkMode)
