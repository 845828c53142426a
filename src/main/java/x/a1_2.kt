package x

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

/** Obfuscated name of the PaddingValues implementation. */
typealias a1_2 = PaddingValues

/** PaddingValues(start, top, end, bottom), Dp as Float. */
fun a1_2(start: Float, top: Float, end: Float, bottom: Float): PaddingValues =
    PaddingValues(Dp(start), Dp(top), Dp(end), Dp(bottom))
