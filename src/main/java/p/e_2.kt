/*
 * Animates a Dp target, carried as a Float, into a State by invoking animateDpAsState through a
 * method handle resolved by its JVM name.
 */
package p

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated AnimateAsStateKt. Dp as Float. */
object e_2 {
    /**
     * The JVM name carries a suffix because Dp is an inline value class, compiled as a primitive
     * float. The lookup fails at object initialisation if that exact name or signature is missing.
     */
    private val animateDpAsState: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.animation.core.AnimateAsStateKt"), "animateDpAsState-AjpBEmI",
        MethodType.methodType(
            State::class.java, Float::class.javaPrimitiveType, AnimationSpec::class.java, String::class.java,
            Function1::class.java, Composer::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
        )
    )

    /**
     * animateDpAsState(targetValue, animationSpec); label and finishedListener, the same at every call and so
     * dropped by R8, are put back with their defaults ("DpAnimation", none).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun a(targetValue: Float, animationSpec: AnimationSpec<*>, composer: Composer, changed: Int, default: Int): State<Any?> =
        animateDpAsState.invokeWithArguments(
            targetValue, animationSpec, "DpAnimation", null, composer, changed, default
        ) as State<Any?>
}
