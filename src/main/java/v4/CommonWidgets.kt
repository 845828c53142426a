/*
 * Forwards calls that carry an explicit Composer and masks to composable widgets. ActionButton
 * passes everything straight on. AppLogo opens its own restart group, runs the composable body
 * inside it and registers a ModifierLambda to rerun it, so the logo can recompose without its
 * caller.
 */
package v4

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.input.ModifierLambda
import buttons.Buttons
import kotlin.math.roundToInt

/**
 * The shared widgets under the holder name the account panel and the top bar (ab.ScreenSectionLambda) call them
 * by, with the composer and masks: the action button is buttons.Buttons.ActionButton, the logo [AppLogo].
 */
object CommonWidgets {
    /**
     * This is a pure pass-through, so the masks must mean what Buttons.ActionButton expects.
     */
    @JvmStatic
    fun ActionButton(
        text: String?, onClick: Function0<*>, modifier: Modifier?, primary: Boolean, enabled: Boolean, icon: ImageVector?,
        composer: Composer, changed: Int, default: Int,
    ) = Buttons.ActionButton(text, onClick, modifier, primary, enabled, icon, composer, changed, default)

    /** The logo [size] dp wide; the modifier is always left to its default. ModifierLambda restarts it. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun AppLogo(modifier: Modifier?, size: Float, composer: Composer, changed: Int, default: Int) {
        // The fixed key identifies this group to the composer and must stay the same on every
        // call.
        val group = composer.startRestartGroup(-1457339542)
        // size is rounded to whole dp before drawing, so 40.5f becomes 41 and 40.4f becomes 40.
        val body: @Composable () -> Unit = { AppLogo(size.roundToInt()) }
        (body as (Composer, Int) -> Unit).invoke(group, 1)
        // endRestartGroup returns null when nothing in the group can restart, and then no scope is
        // registered. Otherwise the ModifierLambda, holding the same size and masks and a modifier
        // defaulted from null to Modifier, is what reruns this group.
        group.endRestartGroup()?.updateScope(ModifierLambda(modifier ?: Modifier, size, changed, default))
    }
}
