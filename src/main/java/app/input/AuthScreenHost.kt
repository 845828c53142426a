/*
 * Restart lambda that calls GuideActivity.labeledInput again with the same stored arguments, the
 * composer and adjusted change flags.
 */
package app.input

import androidx.compose.ui.Modifier
import q7.SearchFields as GuideActivity
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.Composer
import runtime.ComposerHelpers as NodeUpdates

class AuthScreenHost(
    @JvmField val label: String,
    @JvmField val onSubmit: (Any?) -> Unit,
    @JvmField val hint: String,
    @JvmField val modifier: Modifier,
    @JvmField val onCancel: () -> Unit,
    @JvmField val onRetry: () -> Unit,
    @JvmField val flags: Int,
    @JvmField val mask: Int,
) : Lambda<Unit>(2), (Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        (p2 as Number).toInt()
        // Setting bit 1 forces the call to run instead of skipping. The incoming p2 flags are read
        // but not used.
        val updatedFlags = NodeUpdates.updateChangedFlags(flags or 1)
        GuideActivity.labeledInput(
            label, onSubmit, hint, modifier,
            onCancel, onRetry, composer, updatedFlags, mask,
        )
    }
}
