/*
 * Calls rememberSaveable two ways: from Java with an explicit composer through a method handle, or
 * from a composable with a saver. On the Java path the inputs array fills the vararg slot and
 * saver and key are passed as null. The mask 0b110 sets bits 1 and 2, so the library replaces
 * those two with its defaults, and the caller's changed goes through unchanged.
 */
package l1

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated RememberSaveableKt. */
object k_2 {
    /**
     * The vararg inputs appear as an Object array, and the two trailing ints take $changed and the
     * default mask; if this lookup fails, initializing k_2 throws.
     */
    private val rememberSaveable: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.runtime.saveable.RememberSaveableKt"), "rememberSaveable",
        MethodType.methodType(
            Any::class.java, Array<Any>::class.java, Saver::class.java, String::class.java, Function0::class.java,
            Composer::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
        )
    )

    /** rememberSaveable(*inputs, init = init) with the saver and key at their defaults. */
    @JvmStatic
    fun e(inputs: Array<out Any?>, init: Function0<*>, composer: Composer, changed: Int): Any? =
        rememberSaveable.invokeWithArguments(inputs, null, null, init, composer, changed, 0b110)

    /** rememberSaveable(*inputs, saver = saver, init = init) from a composable. */
    @Composable
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun d(inputs: Array<out Any?>, saver: Saver<*, *>, init: Function0<*>): Any =
        rememberSaveable(*inputs, saver = saver as Saver<Any, out Any>, init = init as () -> Any)
}
