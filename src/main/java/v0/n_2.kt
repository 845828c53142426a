/*
 * Wraps four Material 3 composables (Button, OutlinedButton, TextButton, IconButton) and
 * NavigationBarItemDefaults.colors behind static entry points that take the caller's Composer and
 * its changed and default masks. Each target is resolved once, when the object is first used, into
 * a MethodHandle from the public lookup. Each wrapper then passes its arguments through
 * invokeWithArguments and fills the positions it does not take with null or fixed values. All
 * lookups run at initialisation, so a missing or retyped library method fails the first call into
 * any wrapper, not only the one that uses it.
 */
package v0

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * Obfuscated bag of material3 buttons R8 merged (ButtonKt, IconButtonKt, with the navigation item colours).
 * Composables are reached through their JVM methods with the callers' composer and masks; parameters R8
 * dropped because every caller left them at their defaults are put back as null.
 */
object n_2 {
    /**
     * Primitive int and long class objects are needed because MethodType matches primitive
     * parameters exactly; the boxed Integer and Long types would not find the methods.
     */
    private val int = Int::class.javaPrimitiveType!!
    private val long = Long::class.javaPrimitiveType!!
    /**
     * Loaded by name so that Button, OutlinedButton and TextButton can be looked up as static
     * members of the class that holds them.
     */
    private val buttonKt = Class.forName("androidx.compose.material3.ButtonKt")

    /**
     * Button, OutlinedButton and TextButton share this parameter list, so one lookup helper serves
     * all three. findStatic throws if the name or any parameter type differs, and that error
     * surfaces while the object is initialised.
     */
    private fun button(name: String): MethodHandle = MethodHandles.publicLookup().findStatic(
        buttonKt, name,
        MethodType.methodType(
            Void.TYPE, Function0::class.java, Modifier::class.java, Boolean::class.javaPrimitiveType, Shape::class.java,
            ButtonColors::class.java, ButtonElevation::class.java, BorderStroke::class.java, PaddingValues::class.java,
            MutableInteractionSource::class.java, Function3::class.java, Composer::class.java, int, int
        )
    )

    private val button = button("Button")
    private val outlinedButton = button("OutlinedButton")
    private val textButton = button("TextButton")

    /**
     * Here shape comes after interactionSource and before content, not after enabled as in the
     * button handles, so the wrapper below must place its null sixth.
     */
    private val iconButton: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.material3.IconButtonKt"), "IconButton",
        MethodType.methodType(
            Void.TYPE, Function0::class.java, Modifier::class.java, Boolean::class.javaPrimitiveType,
            IconButtonColors::class.java, MutableInteractionSource::class.java, Shape::class.java, Function2::class.java,
            Composer::class.java, int, int
        )
    )

    /**
     * This is a virtual lookup, so the call must pass the defaults object itself as receiver ahead
     * of the seven packed Long colours. In g the default mask 0b1111000 (120) sets bits 3 to 6, so
     * the four 0L colours after indicatorColor take their defaults, while selected, selected and
     * indicator are used as given.
     */
    private val navigationBarItemColors: MethodHandle = MethodHandles.publicLookup().findVirtual(
        NavigationBarItemDefaults::class.java, "colors-69fazGs",
        MethodType.methodType(
            NavigationBarItemColors::class.java, long, long, long, long, long, long, long, Composer::class.java, int, int
        )
    )

    /** Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content). */
    @JvmStatic
    fun b(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        border: BorderStroke?,
        contentPadding: PaddingValues?,
        interactionSource: MutableInteractionSource?,
        content: Function3<*, *, *, *>,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        // Passes every argument in order. invokeWithArguments boxes enabled and the masks, then
        // unboxes them to the handle's boolean and int types.
        button.invokeWithArguments(
            onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource, content,
            composer, changed, default
        )
    }

    /**
     * IconButton(onClick, modifier, enabled, colors, interactionSource, content); shape, always default,
     * is put back as null.
     */
    @JvmStatic
    fun c(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?,
        content: Function2<*, *, *>,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        // The null goes between interactionSource and content to match the handle's order, which
        // keeps content seventh where the lookup expects it.
        iconButton.invokeWithArguments(
            onClick, modifier, enabled, colors, interactionSource, null, content, composer, changed, default
        )
    }

    /**
     * OutlinedButton(onClick, modifier, enabled, shape, colors, elevation, border, content); contentPadding
     * and interactionSource, always default, are put back as null.
     */
    @JvmStatic
    fun e(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        border: BorderStroke?,
        content: Function3<*, *, *, *>,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        // The two nulls fill the eighth and ninth slots, so content stays tenth and the handle
        // still receives its thirteen arguments.
        outlinedButton.invokeWithArguments(
            onClick, modifier, enabled, shape, colors, elevation, border, null, null, content, composer, changed, default
        )
    }

    /**
     * TextButton(onClick, modifier, enabled, shape, colors, elevation, content); border, contentPadding and
     * interactionSource, always default, are put back as null.
     */
    @JvmStatic
    fun f(
        onClick: Function0<*>,
        modifier: Modifier?,
        enabled: Boolean,
        shape: Shape?,
        colors: ButtonColors?,
        elevation: ButtonElevation?,
        content: Function3<*, *, *, *>,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        // Three nulls fill border, contentPadding and interactionSource, which keeps content
        // tenth, where the shared button type expects it.
        textButton.invokeWithArguments(
            onClick, modifier, enabled, shape, colors, elevation, null, null, null, content, composer, changed, default
        )
    }

    /**
     * NavigationBarItemDefaults.colors(selectedIconColor = selected, selectedTextColor = selected,
     * indicatorColor = indicator), the other colours at their defaults. Colours as Long.
     */
    @JvmStatic
    fun g(selected: Long, indicator: Long, composer: Composer): NavigationBarItemColors =
        navigationBarItemColors.invokeWithArguments(
            NavigationBarItemDefaults, selected, selected, indicator, 0L, 0L, 0L, 0L, composer, 0, 0b1111000
        ) as NavigationBarItemColors
}
