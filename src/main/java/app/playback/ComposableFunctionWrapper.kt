/*
 * Acts as a composable restart body: when invoked, it calls one of two composables again with the
 * fields captured at construction, and type chooses which one.
 */
package app.playback

import androidx.compose.runtime.Composer
import app.update.ReleaseInfo
import app.ui2.UpdateComposables
import app.widgets.FlowHelper

/**
 * Restartable composable body: type 0 redraws a text item, any other type the version info.
 */
class ComposableFunctionWrapper(
    val content: Any,
    val enabled: Boolean,
    val padding: Int,
    val modifier: Int,
    val type: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        when (type) {
            // Type 0 casts content to String and passes padding with 1 or-ed in through
            // updateChangedFlags; any other type casts content to ReleaseInfo and passes modifier
            // that way instead, so a mismatched content throws ClassCastException.
            0 -> FlowHelper.TextItem(
                content as String,
                enabled,
                composer,
                ComposableFactory.updateChangedFlags(padding or 1),
                modifier
            )
            else -> UpdateComposables.showVersionInfo(
                content as ReleaseInfo,
                enabled,
                padding,
                composer,
                ComposableFactory.updateChangedFlags(modifier or 1)
            )
        }
    }
}
