/*
 * Materializes a modifier against a composer by calling the library's materializeModifier through
 * a method handle found by reflection. The materialize method is a second name for the same call.
 */
package o1

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated ComposedModifierKt. */
object a_2 {
    /**
     * The handle takes the composer first and the modifier second, so c swaps its own argument
     * order when it invokes the handle.
     */
    private val materializeModifier: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.ui.ComposedModifierKt"), "materializeModifier",
        MethodType.methodType(Modifier::class.java, Composer::class.java, Modifier::class.java)
    )

    /** composer.materializeModifier(modifier) (published for inlined Layout only, so reached by its JVM method). */
    @JvmStatic
    fun c(modifier: Modifier, composer: Composer): Modifier = materializeModifier.invoke(composer, modifier) as Modifier

    /** The guide's name for [c]. */
    @JvmStatic
    fun materialize(modifier: Modifier, composer: Composer): Modifier = c(modifier, composer)
}
