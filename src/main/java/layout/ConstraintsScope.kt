package layout

import androidx.compose.foundation.layout.BoxWithConstraintsScope

/** BoxWithConstraintsScope.maxWidth as the Dp's value. */
fun BoxWithConstraintsScope.maxWidth(): Float = maxWidth.value
