/*
 * Stores the arguments of SectionComposables.sectionList and replays that call with the composer
 * it receives. The Int passed to invoke is ignored, and both flag words come from the constructor.
 */
package app.ui.series

import app.iptv.Episode
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers
import sections.SectionComposables

class SeriesSectionLambda(
    val items: List<Map<String, Any>>,
    val onFirst: (Episode) -> Unit,
    val onSecond: (Episode) -> Unit,
    val extras: List<*>,
    val onThird: (Episode) -> Unit,
    val mapping: Map<String, *>,
    val ids: Set<String>,
    val onRetry: (Composer, Int) -> Unit,
    val changed: Int,
    val changed2: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // Only the first flag word gets bit 0 set and goes through updateChangedFlags. Changed2 is
        // passed on as it is, so changed 8 becomes 9 while changed2 stays the same.
        val i = ComposerHelpers.updateChangedFlags(changed or 1)
        val i2 = changed2
        SectionComposables.sectionList(
            items,
            onFirst,
            onSecond,
            extras,
            onThird,
            mapping,
            ids,
            onRetry,
            composer,
            i,
            i2
        )
    }
}
