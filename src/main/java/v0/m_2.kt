/*
 * Calls material3's DropdownMenu through a method handle resolved once on first use, with the
 * offset and container colour as packed Longs and both elevations as Float Dp. a takes the
 * composer and the first changed mask, then fills in border, the second changed mask and the
 * default mask itself.
 */
package v0

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.PopupProperties
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/** Obfuscated AndroidMenu_androidKt. DpOffset and colours as Long, Dp as Float. */
object m_2 {
    private val int = Int::class.javaPrimitiveType!!
    private val long = Long::class.javaPrimitiveType!!
    private val float = Float::class.javaPrimitiveType!!

    /**
     * This exact parameter list, ending in two changed masks and one default mask after the
     * composer, must exist or the lookup fails.
     */
    private val dropdownMenu: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.material3.AndroidMenu_androidKt"), "DropdownMenu-IlH_yew",
        MethodType.methodType(
            Void.TYPE, Boolean::class.javaPrimitiveType, Function0::class.java, Modifier::class.java, long,
            ScrollState::class.java, PopupProperties::class.java, Shape::class.java, long, float, float,
            BorderStroke::class.java, Function3::class.java, Composer::class.java, int, int, int
        )
    )

    /**
     * DropdownMenu(expanded, onDismissRequest, modifier, offset, scrollState, properties, shape, containerColor,
     * tonalElevation, shadowElevation, content). Its only caller left all but expanded, onDismissRequest and
     * content at their defaults, so R8 dropped border and the second and default masks: they are put back
     * (border null, content's changed bits unknown, the defaults' bits 2-10 set).
     */
    @JvmStatic
    fun a(
        expanded: Boolean,
        onDismissRequest: Function0<*>,
        modifier: Modifier?,
        offset: Long,
        scrollState: ScrollState?,
        properties: PopupProperties?,
        shape: Shape?,
        containerColor: Long,
        tonalElevation: Float,
        shadowElevation: Float,
        content: Function3<*, *, *, *>,
        composer: Composer,
        changed: Int
    ) {
        // Bits 2 to 10 cover modifier through border, so DropdownMenu always takes its own
        // defaults for them and only expanded, onDismissRequest and content come from the
        // arguments. border is passed as null and the second changed mask as 0.
        dropdownMenu.invokeWithArguments(
            expanded, onDismissRequest, modifier, offset, scrollState, properties, shape, containerColor,
            tonalElevation, shadowElevation, null, content, composer, changed, 0, 0b11111111100
        )
    }
}
