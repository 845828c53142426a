/*
 * Gives Composer members short and readable names, so composable code can drive the runtime
 * directly. A composable opens with c0, then checks T to decide whether to run its body or call W.
 * After t, it assigns the restart lambda through d. A remembered slot is read with Q, which
 * returns Composer.Empty until l0 stores a value. A node is built with e0, then k when S reports
 * inserting or o0 otherwise, and p(true) closes it.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package y0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.ScopeUpdateScope

/** Obfuscated name of the Compose [Composer]; each member below hands on to the real one. */
typealias g0_2 = Composer

/** startRestartGroup(key). */
fun Composer.c0(key: Int): Composer = startRestartGroup(key)

/** endRestartGroup(): the scope the restart lambda is given to (see [d]). */
fun Composer.t(): ScopeUpdateScope? = endRestartGroup()

/** startReplaceGroup(key). */
fun Composer.b0(key: Int) = startReplaceGroup(key)

/** The inlined end(isNode): true ends a node, false the group last opened. */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

/** shouldExecute(parametersChanged, flags), arguments in the other order. */
fun Composer.T(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** compositeKeyHashCode. */
val Composer.T: Long get() = compositeKeyHashCode

/** inserting. */
val Composer.S: Boolean get() = inserting

/**
 * Skips the rest of the current group when the body need not run.
 */
fun Composer.W() = skipToGroupEnd()

/**
 * Returns Composer.Empty for a slot that was never stored.
 */
fun Composer.Q(): Any? = rememberedValue()

/**
 * Stores the value in the current slot for later Q calls.
 */
fun Composer.l0(value: Any?) = updateRememberedValue(value)

/**
 * Compares with equals against the stored value, then records the new one.
 */
fun Composer.f(value: Any?): Boolean = changed(value)

/**
 * The primitive overloads avoid boxing; each resolves to the Composer's matching changed.
 */
fun Composer.d(value: Int): Boolean = changed(value)

fun Composer.g(value: Boolean): Boolean = changed(value)

fun Composer.c(value: Float): Boolean = changed(value)

fun Composer.e(value: Long): Boolean = changed(value)

/**
 * Compares by identity rather than equality.
 */
fun Composer.h(value: Any?): Boolean = changedInstance(value)

/**
 * Reads a composition local at this point in the tree.
 */
fun <T> Composer.j(key: CompositionLocal<T>): T = consume(key)

fun Composer.l(): CompositionLocalMap = currentCompositionLocalMap

/**
 * Opens a node group that may reuse an existing node.
 */
fun Composer.e0() = startReusableNode()

/**
 * Valid only while inserting; the factory builds the new node.
 */
fun <T> Composer.k(factory: () -> T) = createNode(factory)

/**
 * Reuses the existing node when not inserting.
 */
fun Composer.o0() = useNode()

/** The restart block of a scope; only set (updateScope), the runtime keeps it. */
@Suppress("UNCHECKED_CAST")
var ScopeUpdateScope.d: Function2<*, *, *>?
    get() = throw UnsupportedOperationException("the restart block is only set")
    set(block) {
        // A null block leaves the scope without a restart lambda; any other block is cast to the
        // (Composer, Int) form that updateScope takes.
        if (block != null) updateScope(block as (Composer, Int) -> Unit)
    }

// The same members under the readable names some files give them.

/** shouldExecute(parametersChanged, flags), arguments in the other order. */
fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** shouldExecute(parametersChanged, flags), arguments in the other order. */
fun Composer.shouldRun(flags: Int, parametersChanged: Boolean): Boolean = shouldExecute(parametersChanged, flags)

/** The inlined end(isNode). */
fun Composer.end(isNode: Boolean) = p(isNode)

/** The inlined end(isNode). */
fun Composer.endGroup(isNode: Boolean) = p(isNode)

/** startReplaceGroup(key). */
fun Composer.startGroup(key: Int) = startReplaceGroup(key)

/** currentCompositionLocalMap. */
fun Composer.currentCompositionLocalMap(): CompositionLocalMap = currentCompositionLocalMap

/** currentCompositionLocalMap. */
fun Composer.currentLocals(): CompositionLocalMap = currentCompositionLocalMap

/** currentCompositionLocalMap. */
fun Composer.localValues(): CompositionLocalMap = currentCompositionLocalMap

/** currentCompositionLocalMap. */
fun Composer.currentLocalMap(): CompositionLocalMap = currentCompositionLocalMap

/**
 * Readable names for the Boolean and Int changed overloads.
 */
fun Composer.changedBoolean(value: Boolean): Boolean = changed(value)

fun Composer.changedInt(value: Int): Boolean = changed(value)

/** materializeModifier(modifier). */
fun Composer.materializeModifier(modifier: androidx.compose.ui.Modifier): androidx.compose.ui.Modifier = o1.a_2.c(modifier, this)

/** Composer.Empty, as the guide names it (ComposerDefaults.empty). */
val Composer.Companion.empty: Any get() = Composer.Empty
