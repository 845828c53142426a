/*
 * Wraps Compose runtime helpers: node updates through Updater, the changed-flag adjustment a
 * restart call needs, state creation, and three composables reached by method handles. The handles
 * are resolved once when the object loads, each in the JVM form that appends a Composer and int
 * masks. invokeWithArguments boxes and adapts the arguments, so values of any static type can be
 * passed. The frame-clock helpers at the end suspend until the next frame.
 */
@file:OptIn(androidx.compose.runtime.ExperimentalComposeApi::class)

package y0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.monotonicFrameClock
import androidx.compose.runtime.mutableStateOf
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.StateFlow

/**
 * Obfuscated bag of Compose runtime top-level functions (Updater, updateChangedFlags, mutableStateOf,
 * effects, frame clock). Composables are reached through their JVM methods with the composer and masks
 * the callers pass.
 */
object q_2 {
    /**
     * Finds a public static void method; its class must be loadable and its exact parameter types
     * must match, or the object fails to initialise.
     */
    private fun composable(owner: String, name: String, vararg params: Class<*>): MethodHandle =
        MethodHandles.publicLookup().findStatic(
            Class.forName(owner), name, MethodType.methodType(Void.TYPE, params)
        )

    /**
     * Takes and returns a primitive int, the $changed mask.
     */
    private val updateChangedFlags: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.runtime.RecomposeScopeImplKt"), "updateChangedFlags",
        MethodType.methodType(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
    )

    /**
     * LaunchedEffect's JVM form: key, suspend block, composer, $changed.
     */
    private val launchedEffect: MethodHandle = composable(
        "androidx.compose.runtime.EffectsKt", "LaunchedEffect",
        Any::class.java, Function2::class.java, Composer::class.java, Int::class.javaPrimitiveType!!
    )

    /**
     * The values come as a ProvidedValue array, loaded by its binary name, because a vararg
     * parameter compiles to an array.
     */
    private val compositionLocalProvider: MethodHandle = composable(
        "androidx.compose.runtime.CompositionLocalKt", "CompositionLocalProvider",
        Class.forName("[Landroidx.compose.runtime.ProvidedValue;"), Function2::class.java, Composer::class.java,
        Int::class.javaPrimitiveType!!
    )

    /**
     * Receiver flow, context and composer, then the $changed and $default ints; returns State.
     */
    private val collectAsState: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.runtime.SnapshotStateKt"), "collectAsState",
        MethodType.methodType(
            State::class.java, StateFlow::class.java, CoroutineContext::class.java, Composer::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
        )
    )

    /** Updater(composer).set(value, block). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun L(value: Any?, composer: Composer, block: Function2<*, *, *>) {
        // Updater wraps the composer; set runs the block on the current node only while inserting
        // or when the value differs from the last one set.
        Updater<Any?>(composer).set(value, block as Function2<Any?, Any?, Unit>)
    }

    /** Updater(composer).reconcile(block). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun H(composer: Composer, block: Function1<*, *>) {
        // reconcile runs the block on the current node every time, with no comparison.
        Updater<Any?>(composer).reconcile(block as Function1<Any?, Unit>)
    }

    /** updateChangedFlags(flags) (published for inlined code only, so reached by its JVM method). */
    @JvmStatic
    fun M(flags: Int): Int = updateChangedFlags.invoke(flags) as Int

    /** mutableStateOf(value) with the structural equality policy. */
    @JvmStatic
    fun B(value: Any?): MutableState<Any?> = mutableStateOf(value)

    /** LaunchedEffect(key1, block) with unknown ($changed 0) parameters. */
    @JvmStatic
    fun i(key1: Any?, composer: Composer, block: Function2<*, *, *>) {
        // A $changed of 0 makes LaunchedEffect compare key1 itself; a new key cancels the running
        // block and starts it again.
        launchedEffect.invokeWithArguments(key1, block, composer, 0)
    }

    /** CompositionLocalProvider(values, content). */
    @JvmStatic
    fun b(values: Array<out ProvidedValue<*>>, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        // The caller's $changed passes through unchanged.
        compositionLocalProvider.invokeWithArguments(values, content, composer, changed)
    }

    /** StateFlow.collectAsState() in the default context. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> o(flow: StateFlow<T>, composer: Composer): State<T> =
        collectAsState.invokeWithArguments(flow, EmptyCoroutineContext, composer, 0, 1) as State<T>

    /** The context's monotonicFrameClock (its withFrameNanos is [a]). */
    @JvmStatic
    fun y(context: CoroutineContext): MonotonicFrameClock = context.monotonicFrameClock

    /** The guide's names for [L], [H] and [M]. */
    @JvmStatic
    fun setNodeValue(value: Any?, composer: Composer, block: Function2<*, *, *>) = L(value, composer, block)

    /**
     * Same as H.
     */
    @JvmStatic
    fun applyKeyHash(composer: Composer, block: Function1<*, *>) = H(composer, block)

    /**
     * Same as M.
     */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = M(flags)
}

/** withFrameNanos(onFrame). */
suspend fun <R> MonotonicFrameClock.a(onFrame: (Long) -> R): R = withFrameNanos(onFrame)

/** withFrameNanos(onFrame) called with the caller's continuation. */
@JvmName("withFrameNanosContinuation")
fun <R> MonotonicFrameClock.a(onFrame: (Long) -> R, continuation: Continuation<R>): Any? =
    suspend { withFrameNanos(onFrame) }.startCoroutineUninterceptedOrReturn(continuation)
