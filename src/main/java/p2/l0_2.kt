package p2

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Obfuscated TestTagKt. */
object l0_2 {
    /** testTag(tag). */
    @JvmStatic
    fun v(modifier: Modifier, tag: String): Modifier = modifier.testTag(tag)
}
