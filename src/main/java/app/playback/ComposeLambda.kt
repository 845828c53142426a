/*
 * Restarts one of two composables when the runtime recomposes. Kind 0 calls StatusBadge again with
 * the captured flag and modifier. Any other kind calls ToggleSection with the captured state and
 * flag.
 */
package app.playback

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.catalog.screen.ToggleSection
import app.ui.StatusBadge
import kotlin.jvm.internal.Lambda

/**
 * Recomposition callbacks; [kind] selects the composable that is restarted.
 */
class ComposeLambda private constructor(
    val kind: Int,
    val target: Any?,
    val flag: Boolean,
    val changed: Int,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    /**
     * Selects kind 1, so target must be a MutableState of Boolean.
     */
    constructor(state: MutableState<Boolean>, flag: Boolean, changed: Int) : this(1, state, flag, changed)

    /**
     * Selects kind 0, so target must be a Modifier.
     */
    constructor(flag: Boolean, modifier: Modifier, changed: Int) : this(0, modifier, flag, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, flags: Any?): Any? {
        // Only the composer argument is read; the second argument is ignored.
        val composer = composerArg as Composer
        when (kind) {
            0 -> StatusBadge(flag, target as Modifier, composer, updateChangedFlags(changed or 1))
            else -> ToggleSection(target as MutableState<Boolean>, flag, composer, updateChangedFlags(changed or 1))
        }
        return Unit
    }
}
