package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import y0.q_2.M as updateChangedFlags

import app.update.UpdateManager

// Restart block for the update dialog; the changed flags are recomputed on every call.
class ContentLambda(
    val handler: UpdateManager,
    changed: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    /**
     * The incoming changed value is ignored, and flag 1 is always passed, so the dialog receives
     * the same flags on every restart.
     */
    override fun invoke(composer: Composer, changed: Int) {
        UpdateComposables.showUpdateDialog(handler, composer, updateChangedFlags(1))
    }
}

/** UpdateDialog run with an explicit composer and changed flags, as its restart block calls it. */
@Suppress("UNCHECKED_CAST")
internal fun UpdateComposables.showUpdateDialog(manager: UpdateManager, composer: Composer, changed: Int) {
    val dialog: @Composable () -> Unit = { UpdateDialog(manager) }
    (dialog as (Composer, Int) -> Unit)(composer, changed)
}
