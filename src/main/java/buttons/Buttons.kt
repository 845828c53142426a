/*
 * Reaches the ActionButton composable from code that passes the composer and its changed and
 * defaults masks by hand. The Buttons object finds the composable's static JVM method once by
 * reflection and forwards every call to it unchanged; the composable then draws a filled or
 * outlined button.
 */
package buttons

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * The action buttons of the details screens under the name the decompiled callers use with an explicit composer
 * (app/player/MovieDetailBoxContent.kt): [ActionButton] reached through its JVM method, masks passed unchanged.
 */
object Buttons {
    /**
     * The method type must match the composable's JVM signature exactly, six parameters then
     * Composer and two Ints, or findStatic throws and Buttons cannot initialise.
     */
    private val actionButton: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("buttons.ButtonsKt"), "ActionButton",
        MethodType.methodType(
            Void.TYPE, String::class.java, Function0::class.java, Modifier::class.java, Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType, ImageVector::class.java, Composer::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType
        )
    )

    @JvmStatic
    fun ActionButton(
        text: String?, onClick: Function0<*>, modifier: Modifier?, primary: Boolean, enabled: Boolean, icon: ImageVector?,
        composer: Composer, changed: Int, default: Int,
    ) {
        // Mask bits follow parameter order, so default 8 (bit 3) leaves primary at true whatever
        // value is passed.
        actionButton.invoke(text, onClick, modifier, primary, enabled, icon, composer, changed, default)
    }
}

/**
 * A details button: filled when [primary] (play), outlined otherwise (versions, favourites), with its [icon]
 * before the [text]. The callers leave [primary] to its default on the play button and pass false elsewhere.
 */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    primary: Boolean = true,
    enabled: Boolean = true,
    icon: ImageVector? = null,
) {
    // Both branches lay out the same row; without an icon the text stands alone, and the icon
    // carries no description because the text labels the button.
    if (primary) {
        Button(onClick = onClick, modifier = modifier, enabled = enabled) {
            if (icon != null) {
                Icon(icon, contentDescription = null)
                Spacer(Modifier.width(8.dp))
            }
            Text(text)
        }
    } else {
        OutlinedButton(onClick = onClick, modifier = modifier, enabled = enabled) {
            if (icon != null) {
                Icon(icon, contentDescription = null)
                Spacer(Modifier.width(8.dp))
            }
            Text(text)
        }
    }
}
