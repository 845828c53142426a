/*
 * Gives material3 Typography styles short names through read-only extension properties. Each
 * property reads the style from the Typography it is called on, so b through o follow whatever
 * theme supplied it. compactTitle, title and statusText read headlineSmall, headlineMedium and
 * labelLarge, the same styles as f, e and m.
 */
package v0

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle

/** Obfuscated name of [Typography]; its styles lettered in declaration order. */
typealias j4_2 = Typography

val Typography.b: TextStyle get() = displayMedium
val Typography.c: TextStyle get() = displaySmall
val Typography.d: TextStyle get() = headlineLarge
val Typography.e: TextStyle get() = headlineMedium
val Typography.f: TextStyle get() = headlineSmall
val Typography.h: TextStyle get() = titleMedium
val Typography.j: TextStyle get() = bodyLarge
val Typography.k: TextStyle get() = bodyMedium
val Typography.l: TextStyle get() = bodySmall
val Typography.m: TextStyle get() = labelLarge
val Typography.n: TextStyle get() = labelMedium
val Typography.o: TextStyle get() = labelSmall

/** The guide's names for its title styles (headlineSmall on compact widths, headlineMedium) and status line (labelLarge). */
val Typography.compactTitle: TextStyle get() = headlineSmall
val Typography.title: TextStyle get() = headlineMedium
val Typography.statusText: TextStyle get() = labelLarge
