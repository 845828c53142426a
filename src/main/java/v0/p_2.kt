/*
 * Exposes ButtonDefaults' content padding and its buttonColors function. buttonColors is called
 * through a virtual method handle on the ButtonDefaults object, with colours passed as packed Long
 * values. The caller supplies the default mask, and the changed mask is always 0.
 */
package v0

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composer
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated ButtonDefaults. Colours as Long. */
object p_2 {
    private val int = Int::class.javaPrimitiveType!!
    private val long = Long::class.javaPrimitiveType!!

    /**
     * The receiver is the ButtonDefaults object itself, passed first in the call below. The four
     * long parameters are packed Color values, not ARGB ints.
     */
    private val buttonColors: MethodHandle = MethodHandles.publicLookup().findVirtual(
        ButtonDefaults::class.java, "buttonColors-ro_MJ88",
        MethodType.methodType(ButtonColors::class.java, long, long, long, long, Composer::class.java, int, int)
    )

    /** ContentPadding. */
    @JvmField
    val a: PaddingValues = ButtonDefaults.ContentPadding

    /** buttonColors(containerColor, contentColor, disabledContainerColor, disabledContentColor) with its masks. */
    @JvmStatic
    fun a(
        containerColor: Long,
        contentColor: Long,
        disabledContainerColor: Long,
        disabledContentColor: Long,
        composer: Composer,
        default: Int
    ): ButtonColors = buttonColors.invokeWithArguments(
        ButtonDefaults, containerColor, contentColor, disabledContainerColor, disabledContentColor, composer, 0, default
    ) as ButtonColors
}
