/*
 * Gives Composer members the names and argument orders their callers use. The file-wide opt-in
 * admits the members marked as internal Compose API.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap

// Members of the Compose Composer under the readable names the decompiled callers use.

/** shouldExecute(parametersChanged, flags), arguments in the callers' order. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** endNode() for a node group, endReplaceGroup() otherwise. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/**
 * The composition locals in scope at the composer's current position.
 */
fun Composer.currentLocals(): CompositionLocalMap = currentCompositionLocalMap

/**
 * changed stores the value in the current slot and reports whether it differs from last time, so
 * these calls must come in the same order on every composition.
 */
fun Composer.changedBoolean(value: Boolean): Boolean = changed(value)

fun Composer.changedInt(value: Int): Boolean = changed(value)
