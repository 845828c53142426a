/*
 * Two ARGB colour ints used as the navigation bar scrims.
 */
package app.activity

import android.graphics.Color

/** The navigation bar scrims of edge-to-edge: a light and a dark translucent grey. */
object EdgeToEdgeDefaults {
    /**
     * Alpha 0xe6 makes this about 90% opaque white.
     */
    val lightScrim: Int = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)
    /**
     * Alpha 0x80 makes this about 50% opaque dark grey.
     */
    val darkScrim: Int = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
}
