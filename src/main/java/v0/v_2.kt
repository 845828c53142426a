/*
 * Exposes selected ColorScheme colours as Long properties so callers can work with packed colours.
 * Each getter reads the Color's ULong value and reinterprets its bits as a Long.
 * Color(value.toULong()) therefore gives back exactly the same colour.
 */
package v0

import androidx.compose.material3.ColorScheme

/** Obfuscated name of [ColorScheme]; its colours, lettered in declaration order, as Long (Color). */
typealias v_2 = ColorScheme

/**
 * Each getter reads the scheme on every access, so it always reflects the scheme instance it is
 * called on.
 */
val ColorScheme.a: Long get() = primary.value.toLong()
val ColorScheme.c: Long get() = primaryContainer.value.toLong()
val ColorScheme.n: Long get() = background.value.toLong()
val ColorScheme.o: Long get() = onBackground.value.toLong()
val ColorScheme.p: Long get() = surface.value.toLong()
val ColorScheme.q: Long get() = onSurface.value.toLong()

/** surfaceVariant (letter r). */
val ColorScheme.r_3: Long get() = surfaceVariant.value.toLong()
val ColorScheme.s: Long get() = onSurfaceVariant.value.toLong()
/**
 * The property after this one, A, has its getter renamed because a and A would otherwise both get
 * the JVM name getA and clash.
 */
val ColorScheme.w: Long get() = error.value.toLong()
/** outline (letter A). */
val ColorScheme.A: Long @JvmName("getOutlineA") get() = outline.value.toLong()

/** The guide's names: muted text is onSurfaceVariant ([s]), the accent is primary ([a]). */
val ColorScheme.mutedText: Long get() = onSurfaceVariant.value.toLong()
/**
 * Returns the same value as a; both read primary on each access, so they cannot differ.
 */
val ColorScheme.accent: Long get() = primary.value.toLong()
