/*
 * Two size modifiers: height passes to x.i1_2.f like Sizing.height, and fill appends the single
 * fillMaxSize instance held in Sizing.
 */
package layout

import androidx.compose.ui.Modifier

/** Size modifiers under the readable names the decompiled callers use; sizes in dp as Float. */
object SizeModifiers {
    @JvmStatic fun height(modifier: Modifier, height: Float): Modifier = x.i1_2.f(modifier, height)

    /** fillMaxSize() (fraction at its default). */
    @JvmStatic fun fill(modifier: Modifier): Modifier = modifier.then(Sizing.fullSize)
}
