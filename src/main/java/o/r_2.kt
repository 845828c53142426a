package o

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated bag of androidx.compose.animation's AnimatedVisibilityKt / AnimatedContentKt. */
object r_2 {
    private val animatedVisibility: MethodHandle by lazy {
        MethodHandles.publicLookup().findStatic(
            Class.forName("androidx.compose.animation.AnimatedVisibilityKt"), "AnimatedVisibility",
            MethodType.methodType(
                Void.TYPE, Boolean::class.javaPrimitiveType, Modifier::class.java, EnterTransition::class.java,
                ExitTransition::class.java, String::class.java, Function3::class.java, Composer::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            )
        )
    }

    /**
     * AnimatedVisibility(visible = true, modifier, enter, exit, label, content) as the update overlay calls it:
     * R8 dropped the constant `visible`, put back here; the changed flags go through, no default is left.
     */
    @JvmStatic
    fun b(modifier: Modifier?, enter: EnterTransition?, exit: ExitTransition?, label: String?, content: Function3<*, *, *, *>?, composer: Composer, changed: Int) {
        animatedVisibility.invoke(true, modifier, enter, exit, label, content, composer, changed, 0)
    }
}
