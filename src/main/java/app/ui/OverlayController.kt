package app.ui

import androidx.compose.runtime.State

/** An overlay whose visibility a task sets (SuspendTaskLambda kind 15); a pinned overlay always shows. */
interface OverlayController {
    val pinnedState: State<Boolean>

    fun setVisible(visible: Boolean)
}
