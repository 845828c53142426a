package v

import androidx.compose.foundation.interaction.MutableInteractionSource

/** Obfuscated name of the MutableInteractionSource implementation. */
typealias l_2 = MutableInteractionSource

/** Its constructor: MutableInteractionSource(). */
fun l_2(): MutableInteractionSource = MutableInteractionSource()
