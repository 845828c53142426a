/*
 * Adapts foundation modifiers and composables for callers that pass Dp widths as Float, colours as
 * packed Long bits and default arguments as an Int mask. Each adapter rebuilds the Compose value
 * types and resolves the masked arguments before it delegates to the library. Canvas and
 * rememberScrollState are reached through method handles that are looked up once, when the object
 * initializes. If either JVM signature differs from the library's, findStatic throws and the
 * object fails to initialize. The readable background and clickable only forward to f and k.
 */
package r

import androidx.compose.foundation.Indication
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * Obfuscated bag of foundation modifiers and composables R8 merged (background, border, clickable, focus,
 * scroll, Canvas). Dp as Float, Color as Long.
 */
object m_2 {
    /**
     * The JVM int class, used for the changed-flag and mask parameters in the method types below.
     */
    private val int = Int::class.javaPrimitiveType!!

    /**
     * Canvas's JVM form is modifier, draw lambda, Composer and int changed flags, returning void.
     * publicLookup finds only public members.
     */
    private val canvas: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.foundation.CanvasKt"), "Canvas",
        MethodType.methodType(Void.TYPE, Modifier::class.java, Function1::class.java, Composer::class.java, int)
    )

    /**
     * rememberScrollState's JVM form takes the initial value, Composer, changed flags and a
     * default mask. q passes initial 0, changed 0 and mask 1, and bit 0 marks the first parameter,
     * initial, as defaulted.
     */
    private val rememberScrollState: MethodHandle = MethodHandles.publicLookup().findStatic(
        Class.forName("androidx.compose.foundation.ScrollKt"), "rememberScrollState",
        MethodType.methodType(ScrollState::class.java, int, Composer::class.java, int, int)
    )

    /** Canvas(modifier, onDraw). */
    @JvmStatic
    fun b(modifier: Modifier, onDraw: Function1<*, *>, composer: Composer, changed: Int) {
        // invoke rather than invokeExact lets the erased argument types here adapt to the handle's
        // type. changed passes through as given, so the caller's flags decide whether Canvas can
        // skip.
        canvas.invoke(modifier, onDraw, composer, changed)
    }

    /** background(brush) (shape and alpha at their defaults). */
    @JvmStatic
    fun e(modifier: Modifier, brush: Brush): Modifier = modifier.background(brush)

    /** background(color, shape). */
    @JvmStatic
    fun f(modifier: Modifier, color: Long, shape: Shape): Modifier = modifier.background(Color(color.toULong()), shape)

    /** border(width, color, shape). */
    @JvmStatic
    fun h(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(Dp(width), Color(color.toULong()), shape)

    /** The same with the width as a Dp (from a composable). */
    @JvmStatic
    fun h(modifier: Modifier, width: Dp, color: Long, shape: Shape): Modifier = h(modifier, width.value, color, shape)

    /**
     * clickable(interactionSource, indication, enabled, onClickLabel, onClick) with its $default mask (bit 2
     * enabled, bit 3 onClickLabel, bit 4 role at their defaults; role, always default, was dropped).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun j(
        modifier: Modifier,
        interactionSource: MutableInteractionSource?,
        indication: Indication?,
        enabled: Boolean,
        onClickLabel: String?,
        onClick: Function0<*>,
        mask: Int
    ): Modifier = modifier.clickable(
        interactionSource, indication,
        if (mask and 4 != 0) true else enabled,
        if (mask and 8 != 0) null else onClickLabel,
        null, onClick as () -> Unit
    )

    /**
     * clickable(enabled, onClickLabel, onClick) with its $default mask (bit 0 enabled, bit 1 onClickLabel,
     * bit 2 role at their defaults; role, always default, was dropped).
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun k(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<*>, mask: Int): Modifier =
        modifier.clickable(
            enabled = if (mask and 1 != 0) true else enabled,
            onClickLabel = if (mask and 2 != 0) null else onClickLabel,
            role = null,
            onClick = onClick as () -> Unit
        )

    /** focusGroup(). */
    @JvmStatic
    fun l(modifier: Modifier): Modifier = modifier.focusGroup()

    /** focusable(interactionSource) (enabled at its default). */
    @JvmStatic
    fun o(modifier: Modifier, interactionSource: MutableInteractionSource?): Modifier =
        modifier.focusable(interactionSource = interactionSource)

    /** rememberScrollState() (initial 0). */
    @JvmStatic
    fun q(composer: Composer): ScrollState = rememberScrollState.invoke(0, composer, 0, 1) as ScrollState

    /** verticalScroll(state, enabled). */
    @JvmStatic
    fun r(modifier: Modifier, state: ScrollState, enabled: Boolean): Modifier = modifier.verticalScroll(state, enabled)

    /** [f] and [k] under the readable names ItemContent calls them by (ModifierChain). */
    @JvmStatic
    fun background(modifier: Modifier, color: Long, shape: Shape): Modifier = f(modifier, color, shape)

    /**
     * Forwards to k, mask included: bit value 1 forces enabled to true and 2 turns onClickLabel
     * into null. For example, mask 3 gives clickable(enabled = true, onClickLabel = null). j reads
     * the same two arguments from bit values 4 and 8 instead.
     */
    @JvmStatic
    fun clickable(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: Function0<*>, mask: Int): Modifier =
        k(modifier, enabled, onClickLabel, onClick, mask)
}
