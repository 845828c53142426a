package o1

import androidx.compose.ui.Modifier

/** Obfuscated name of [Modifier]. */
typealias q_2 = Modifier

/** then(other). */
fun Modifier.d(other: Modifier): Modifier = then(other)
