/*
 * Calls the Compose runtime's rememberComposableLambda through a method handle, so callers can
 * supply their own composer. It also keeps an empty stack-trace array in a static field. The
 * handle is resolved once when n_2 initializes. The composable overload of d reads currentComposer
 * and goes through the explicit overload, which always passes tracked true and $changed 0.
 */
package i1

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated ComposableLambdaKt (with a constant R8 merged into it). */
object n_2 {
    /** The empty stack trace the runtime's cancellation exceptions carry. */
    @JvmField
    val a: Array<StackTraceElement> = emptyArray()

    /**
     * The method is found by name and exact JVM signature (Int, Boolean, Any, Composer, Int); if
     * the class or method is absent, initializing n_2 throws and no d call can work.
     */
    private val rememberComposableLambda: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.runtime.internal.ComposableLambdaKt"), "rememberComposableLambda",
        MethodType.methodType(
            ComposableLambda::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
            Any::class.java, Composer::class.java, Int::class.javaPrimitiveType
        )
    )

    /** rememberComposableLambda(key, tracked = true, block) with unknown ($changed 0) parameters. */
    @JvmStatic
    fun d(key: Int, block: Any, composer: Composer): ComposableLambda =
        rememberComposableLambda.invoke(key, true, block, composer, 0) as ComposableLambda

    /** The same from a composable: rememberComposableLambda(key, tracked = true, block). */
    @Composable
    @JvmStatic
    fun d(key: Int, block: Any): ComposableLambda = d(key, block, currentComposer)
}
