/*
 * Draws the text of one media-type option as a composable lambda of three arguments. It maps the
 * MediaType to its French name, reads a Material 3 colour scheme from the composer, and passes the
 * text, colour and weight to v0.f4_2.b. Selection changes both the text colour and the weight.
 */
package app.content

import androidx.compose.runtime.Composer
import androidx.compose.ui.text.font.FontWeight
import app.settings2.MediaType
import kotlin.jvm.internal.Lambda
import y0.T
import y0.W
import y0.j

/**
 * The label inside one type button of the bouquet panel (BouquetPanel kind 0 builds it with kind 2, the one kind
 * any file constructs): the type's name as SettingsScreens' bouquets panel names it, in the colour that goes on the
 * button's background (primaryContainer when selected, surfaceVariant otherwise).
 */
class OptionLabel(
    @JvmField val option: MediaType,
    @JvmField val selected: Boolean,
    @JvmField val kind: Int,
) : Lambda<Unit>(3), Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        if (composer.T(changed and 1, (changed and 0x11) != 16)) {
            val label = when (option) {
                // The when covers every MediaType entry with no else branch, so adding an entry to
                // the enum stops this from compiling until that entry gets a label.
                MediaType.LIVE -> "Cha\u00eenes TV"
                MediaType.MOVIES -> "Films"
                MediaType.SERIES -> "S\u00e9ries"
            }
            // Whatever composer.j returns for v0.w_2.a is cast to a Material 3 ColorScheme, and
            // any other type throws here.
            val colors = composer.j(v0.w_2.a) as androidx.compose.material3.ColorScheme
            // The text takes the on-colour of its container: onPrimaryContainer when selected,
            // onSurfaceVariant otherwise.
            val color = if (selected) colors.onPrimaryContainer else colors.onSurfaceVariant
            // The packed colour goes in as a Long, and the weight is SemiBold when selected and
            // null otherwise.
            v0.f4_2.b(
                label, null, color.value.toLong(), 0L, if (selected) FontWeight.SemiBold else null, null, 0L, null, 0L,
                0, false, 0, 0, null, composer, 0, 0, 262074,
            )
        } else {
            composer.W()
        }
    }
}
