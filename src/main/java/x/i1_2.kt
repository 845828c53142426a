/*
 * Size modifiers that take Dp as Float and wrap it before calling the foundation functions. The
 * Int overloads only widen to Float and forward to the Float form. The min/max variants turn each
 * set mask bit into Dp.Unspecified, which leaves that bound unconstrained. The two fillMax
 * modifiers are built once and shared by every caller.
 */
package x

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Obfuscated SizeKt. Dp values come as Float (some callers write them as Int). */
object i1_2 {
    /** FillWholeMaxSize: Modifier.fillMaxSize(). */
    @JvmField
    val c: Modifier = Modifier.fillMaxSize()

    /** fillMaxWidth(fraction). */
    @JvmStatic
    fun e(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)

    /** fillMaxHeight(fraction). */
    @JvmStatic
    fun c(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxHeight(fraction)

    /** height(dp). */
    @JvmStatic
    fun f(modifier: Modifier, height: Float): Modifier = modifier.height(Dp(height))

    /** size(dp). */
    @JvmStatic
    fun j(modifier: Modifier, size: Float): Modifier = modifier.size(Dp(size))

    /**
     * Int form of j; 24 becomes 24f.
     */
    @JvmStatic
    fun j(modifier: Modifier, size: Int): Modifier = j(modifier, size.toFloat())

    /** size(width, height). */
    @JvmStatic
    fun k(modifier: Modifier, width: Float, height: Float): Modifier = modifier.size(Dp(width), Dp(height))

    /** width(dp). */
    @JvmStatic
    fun n(modifier: Modifier, width: Float): Modifier = modifier.width(Dp(width))

    /**
     * Int form of n; 16 becomes 16f.
     */
    @JvmStatic
    fun n(modifier: Modifier, width: Int): Modifier = n(modifier, width.toFloat())

    /** heightIn(min, max): bit 0 of the mask leaves min, bit 1 max at its default (Unspecified). */
    @JvmStatic
    fun g(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = modifier.heightIn(
        if (mask and 1 != 0) Dp.Unspecified else Dp(min),
        if (mask and 2 != 0) Dp.Unspecified else Dp(max)
    )

    /**
     * Form where max comes as Int; the mask still decides which bounds apply, so with mask 2 the
     * given max is ignored and only min is used.
     */
    @JvmStatic
    fun g(modifier: Modifier, min: Float, max: Int, mask: Int): Modifier = g(modifier, min, max.toFloat(), mask)

    /** widthIn(min, max): bit 0 of the mask leaves min, bit 1 max at its default (Unspecified). */
    @JvmStatic
    fun p(modifier: Modifier, min: Float, max: Float, mask: Int): Modifier = modifier.widthIn(
        if (mask and 1 != 0) Dp.Unspecified else Dp(min),
        if (mask and 2 != 0) Dp.Unspecified else Dp(max)
    )

    /** The guide's names: FillWholeMaxWidth (Modifier.fillMaxWidth()) and [f]. */
    @JvmField
    val fillWidth: Modifier = Modifier.fillMaxWidth()

    /**
     * Same as f under a readable name.
     */
    @JvmStatic
    fun height(modifier: Modifier, height: Float): Modifier = f(modifier, height)
}
