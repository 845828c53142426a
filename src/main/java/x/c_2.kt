/*
 * Builds layout modifiers, padding values and two composable calls from Float Dp values and raw
 * Compose masks. The modifier helpers wrap each Float in Dp and call the foundation functions
 * directly; where a $default mask is passed, each set bit replaces its side or axis with 0. Spacer
 * and BoxWithConstraints are reached through method handles resolved once when the object first
 * loads, so their JVM signatures, with the Composer and mask ints at the end, must match what is
 * looked up.
 */
package x

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

/**
 * Obfuscated bag of foundation.layout functions R8 merged (PaddingKt, SpacerKt, AspectRatioKt,
 * BoxWithConstraintsKt, window insets padding). Dp values come as Float.
 */
object c_2 {
    /**
     * Resolves a public static void method by class name and exact JVM parameter types;
     * publicLookup reaches only public members, and a missing class or method fails the first use
     * of this object.
     */
    private fun composable(owner: String, name: String, vararg params: Class<*>): MethodHandle =
        MethodHandles.publicLookup().findStatic(Class.forName(owner), name, MethodType.methodType(Void.TYPE, params))

    /**
     * Spacer's JVM form: the modifier, then the composer and its $changed int.
     */
    private val spacer = composable(
        "androidx.compose.foundation.layout.SpacerKt", "Spacer",
        Modifier::class.java, Composer::class.java, Int::class.javaPrimitiveType!!
    )

    /**
     * BoxWithConstraints' JVM form: modifier, alignment, propagateMinConstraints, content,
     * composer, then the $changed and $default ints, in that order.
     */
    private val boxWithConstraints = composable(
        "androidx.compose.foundation.layout.BoxWithConstraintsKt", "BoxWithConstraints",
        Modifier::class.java, Alignment::class.java, Boolean::class.javaPrimitiveType!!, Function3::class.java,
        Composer::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!
    )

    /** Spacer(modifier) with unknown ($changed 0) parameters. */
    @JvmStatic
    fun e(modifier: Modifier, composer: Composer) {
        // A $changed of 0 marks the argument as uncertain, so Spacer compares it itself.
        spacer.invoke(modifier, composer, 0)
    }

    /**
     * BoxWithConstraints(modifier, contentAlignment, content); propagateMinConstraints, always left at its
     * default, is put back as false and the masks go through unchanged.
     */
    @JvmStatic
    fun a(
        modifier: Modifier?,
        contentAlignment: Alignment?,
        content: Function3<*, *, *, *>,
        composer: Composer,
        changed: Int,
        default: Int
    ) {
        // The false fills the propagateMinConstraints slot; when bit 2 of the default mask is set,
        // the callee takes its own default instead.
        boxWithConstraints.invoke(modifier, contentAlignment, false, content, composer, changed, default)
    }

    /** The same from a composable: BoxWithConstraints(modifier, contentAlignment ?: TopStart) { content }. */
    @Composable
    @JvmStatic
    fun a(modifier: Modifier?, contentAlignment: Alignment?, content: Function3<*, *, *, *>) {
        // Bit 0 defaults modifier, bit 1 contentAlignment, and bit 2 always defaults
        // propagateMinConstraints; a null modifier with a given alignment gives 1 or 4, which is
        // 5.
        val mask = (if (modifier == null) 1 else 0) or (if (contentAlignment == null) 2 else 0) or 4
        // currentComposer is readable only inside a composable, which is why this overload is
        // marked @Composable.
        a(modifier, contentAlignment, content, currentComposer, 0, mask)
    }

    /** padding(all). */
    @JvmStatic
    fun o(modifier: Modifier, all: Float): Modifier = modifier.padding(Dp(all))

    /**
     * Int form for callers that write the size as a whole number; 8 becomes 8f.
     */
    @JvmStatic
    fun o(modifier: Modifier, all: Int): Modifier = o(modifier, all.toFloat())

    /** padding(horizontal, vertical). */
    @JvmStatic
    fun p(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.padding(Dp(horizontal), Dp(vertical))

    /** padding(horizontal, vertical) with its $default mask (bit 0 horizontal, bit 1 vertical at 0). */
    @JvmStatic
    fun q(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier = modifier.padding(
        Dp(if (mask and 1 != 0) 0f else horizontal),
        Dp(if (mask and 2 != 0) 0f else vertical)
    )

    /** padding(start, top, end, bottom). */
    @JvmStatic
    fun r(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float): Modifier =
        modifier.padding(Dp(start), Dp(top), Dp(end), Dp(bottom))

    /** padding(start, top, end, bottom) with its $default mask (bits 0-3, each side left at 0). */
    @JvmStatic
    fun s(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        modifier.padding(
            Dp(if (mask and 1 != 0) 0f else start),
            Dp(if (mask and 2 != 0) 0f else top),
            Dp(if (mask and 4 != 0) 0f else end),
            Dp(if (mask and 8 != 0) 0f else bottom)
        )

    /**
     * PaddingValues(start, top, end, bottom) with its $default mask: the sides the mask leaves at 0 are
     * dropped from the arguments, so the values fill the remaining sides in order.
     */
    @JvmStatic
    fun d(first: Float, second: Float, mask: Int): PaddingValues {
        // The given values in order, consumed one at a time by the sides the mask leaves open.
        val given = ArrayDeque(listOf(first, second))
        // Sides run start, top, end, bottom; a set bit forces 0, an open side takes the next
        // value, or 0 once both are used. Mask 5 with 8 and 4 gives 0, 8, 0, 4; mask 0 gives 8, 4,
        // 0, 0.
        val sides = FloatArray(4) { if (mask and (1 shl it) != 0) 0f else given.removeFirstOrNull() ?: 0f }
        return PaddingValues(Dp(sides[0]), Dp(sides[1]), Dp(sides[2]), Dp(sides[3]))
    }

    /** aspectRatio(ratio) (matchHeightConstraintsFirst at its default). */
    @JvmStatic
    fun f(modifier: Modifier, ratio: Float): Modifier = modifier.aspectRatio(ratio)

    /** The window insets padding of the root screen (safeDrawingPadding). */
    @JvmStatic
    fun t(modifier: Modifier): Modifier = modifier.safeDrawingPadding()

    /** The guide's names for [q], [s] and [e] (GuideScreenContent, ItemPlaceholder). */
    @JvmStatic
    fun paddingAxes(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        q(modifier, horizontal, vertical, mask)

    /**
     * Same as s under a readable name.
     */
    @JvmStatic
    fun paddingSides(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int): Modifier =
        s(modifier, start, top, end, bottom, mask)

    /**
     * Same as e: a Spacer with the given modifier.
     */
    @JvmStatic
    fun SettingsDivider(modifier: Modifier, composer: Composer) = e(modifier, composer)
}
