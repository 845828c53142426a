/*
 * Draws the series back icon with its label through IconViews.icon, or skips to the group end when
 * composer.shouldExecute returns false.
 */
package app.ui.series

import y0.*
import material.IconViews
import androidx.compose.runtime.Composer
import screens.SeriesScreens

object BackToSeriesLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute(changed and 1, changed and 3 != 2)) {
            IconViews.icon(SeriesScreens.backIcon(), "Retour aux séries", null, 0L, composer, 48, 12)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
