/*
 * Calls the AnimatedVisibility composable through a method handle resolved once by class name and
 * exact JVM signature. The composer, change flags and default mask are supplied explicitly.
 */
package o

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated bag of AnimatedVisibilityKt / AnimatedContentKt composables. */
object r_2 {
    private val int = Int::class.javaPrimitiveType!!

    /**
     * The lookup runs when the object is initialised; if the class or that exact signature is
     * absent, initialising r_2 fails.
     */
    private val animatedVisibility: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.animation.AnimatedVisibilityKt"), "AnimatedVisibility",
        MethodType.methodType(
            Void.TYPE, Boolean::class.javaPrimitiveType, Modifier::class.java, EnterTransition::class.java,
            ExitTransition::class.java, String::class.java, Function3::class.java, Composer::class.java, int, int
        )
    )

    /**
     * AnimatedVisibility(visible, modifier, enter, exit, label, content) as its restart lambda re-invokes it:
     * visible, a constant (its changed bits say static) and so dropped by R8, is put back as true, and every
     * other argument is given (no default mask).
     */
    @JvmStatic
    fun b(
        modifier: Modifier?,
        enter: EnterTransition?,
        exit: ExitTransition?,
        label: String?,
        content: Function3<*, *, *, *>?,
        composer: Composer,
        changed: Int
    ) {
        // invokeWithArguments adapts each argument to the handle's parameter types. The final 0 is
        // the default mask, so a null modifier, transition or label is passed as it is rather than
        // replaced by a default.
        animatedVisibility.invokeWithArguments(true, modifier, enter, exit, label, content, composer, changed, 0)
    }
}
