/*
 * Builds a modifier whose border follows a remembered flag that starts false and is written by a
 * case 1 StateUpdateLambda passed to t1.d_2.s. The border is 2 dp while the flag is true and 0 dp
 * otherwise.
 */
package app.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Draws a border while the flag set by the callback is true. */
@Composable
fun Modifier.toggleClick(): Modifier {
    val toggled = remember { mutableStateOf<Any?>(false) }

    // Remembered, so every recomposition reuses the same callback instance.
    val onChange = remember { StateUpdateLambda(toggled, 1) }
    val tappable = t1.d_2.s(this, onChange)

    val borderWidth = if (toggled.value as Boolean) 2f.dp else 0f.dp
    val borderColor = if (toggled.value as Boolean) v1.s_2.d else v1.s_2.g
    val cornerSize = 14

    return r.m_2.h(
        tappable,
        borderWidth,
        borderColor,
        f0.e_2.b(cornerSize)
    )
}
