/*
 * Calls Material 3's Surface through a method handle resolved on first use, with colours as packed
 * Longs and both elevations as raw Dp floats. Both masks come from the caller and pass through
 * unchanged. The only value the wrapper supplies itself is the border slot.
 */
package v0

import androidx.compose.foundation.BorderStroke
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated SurfaceKt. Colours as Long, Dp as Float. */
object v3_2 {
    private val int = Int::class.javaPrimitiveType!!
    private val long = Long::class.javaPrimitiveType!!
    /**
     * float.class, for the two Dp elevations, which are passed as their raw float values.
     */
    private val float = Float::class.javaPrimitiveType!!

    /**
     * The parameter order is modifier, shape, color, contentColor, tonalElevation,
     * shadowElevation, border, content. A mismatch in any type makes this lookup throw during
     * initialisation.
     */
    private val surface: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.material3.SurfaceKt"), "Surface-T9BRK9s",
        MethodType.methodType(
            Void.TYPE, Modifier::class.java, Shape::class.java, long, long, float, float, BorderStroke::class.java,
            Function2::class.java, Composer::class.java, int, int
        )
    )

    /**
     * Surface(modifier, shape, color, contentColor, tonalElevation, shadowElevation, content); border, always
     * default, is put back as null.
     */
    @JvmStatic
    fun a(
        modifier: Modifier?,
        shape: Shape?,
        color: Long,
        contentColor: Long,
        tonalElevation: Float,
        shadowElevation: Float,
        content: Function2<*, *, *>,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        // The null sits seventh, between shadowElevation and content, so every later argument
        // keeps the position the handle's type expects.
        surface.invokeWithArguments(
            modifier, shape, color, contentColor, tonalElevation, shadowElevation, null, content, composer, changed, default
        )
    }
}
