/*
 * Builds the inside of a button as an icon, a spacer and a text label. The constructor's variant
 * chooses between two layouts. Variant 0 always draws the icon at size 20 with a 7-wide gap and
 * body text. Any other variant draws the icon at size 19 with an 8-wide gap only when an icon is
 * present, and uses title text.
 */
package app.playback

import y0.*
import foundation.ModifierFactory
import foundation.Spacers
import icons.IconPainter
import kotlin.jvm.internal.Lambda
import material.MaterialIcon
import material.MaterialText
import modifier.Modifier
import androidx.compose.runtime.Composer
import text.TextStyle

/** Button content lambdas (icon, spacer and label); [variant] selects the layout. */
class ButtonLambda(
    val icon: IconPainter?,
    val text: String,
    val variant: Int,
) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    /**
     * p1 is not read; p2 must be the Composer and p3 the change flags as a Number. Every path
     * returns Unit, because the output is the UI emitted into the composer.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (variant) {
            0 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // When the composer reports that nothing needs to run, skipToGroupEnd keeps the
                // previously emitted content instead of drawing it again.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = Modifier.empty
                    val iconModifier = ModifierFactory.size(modifier, 20)
                    MaterialIcon.draw(icon, null, iconModifier, 0L, composer, 432, 8)
                    Spacers.spacer(ModifierFactory.width(modifier, 7), composer)
                    val style = TextStyle.body
                    MaterialText.text(text, null, 0L, 0L, style, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262078)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val icon = this.icon
                    // The icon and its spacer are only shown when an icon was given.
                    if (icon == null) {
                        // Each branch opens a group with its own key, so the composer keeps the
                        // icon-and-spacer layout apart from the text-only one; endGroup below
                        // closes whichever group was opened.
                        composer.startReplaceGroup(-1977920994)
                    } else {
                        composer.startReplaceGroup(-1977920993)
                        val modifier = Modifier.empty
                        MaterialIcon.draw(icon, null, ModifierFactory.size(modifier, 19), 0L, composer, 432, 8)
                        Spacers.spacer(ModifierFactory.width(modifier, 8), composer)
                    }
                    composer.endGroup(false)
                    val style = TextStyle.title
                    // This uses the title style, whereas variant 0 uses the body style.
                    MaterialText.text(text, null, 0L, 0L, style, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 262078)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
