package x

import androidx.compose.foundation.layout.BoxWithConstraintsScope

/** Obfuscated name of [BoxWithConstraintsScope] (its box members are in s_2.kt). Dp values as Float. */
typealias u_2 = BoxWithConstraintsScope

/** maxWidth. */
fun BoxWithConstraintsScope.d(): Float = maxWidth.value

/** maxHeight. */
fun BoxWithConstraintsScope.c(): Float = maxHeight.value

/** A Dp getter in its JVM form, `maxWidth()` (GuideScreenContent): the value as Float. */
operator fun androidx.compose.ui.unit.Dp.invoke(): Float = value
