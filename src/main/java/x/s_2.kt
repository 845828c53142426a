package x

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Obfuscated name of [BoxScope]. */
typealias s_2 = BoxScope

/** Modifier.matchParentSize() in this box. */
fun BoxScope.a(): Modifier = Modifier.matchParentSize()

/** modifier.align(alignment) in this box. */
fun BoxScope.b(modifier: Modifier, alignment: Alignment): Modifier = modifier.align(alignment)
