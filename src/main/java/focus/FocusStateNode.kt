/*
 * Wraps a FocusTargetNode and keeps a SuspendTask acquired while that target is focused. The
 * target's focus-change callback is a StringFunctionReference of kind 0, whose invoke reads the
 * current task on focus gain and releases handle on loss. onLayoutChange swaps in a freshly read
 * task while focus lasts.
 */
package focus

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusTargetNode
import app.dispatch.SuspendTask
import app.util.DelegatingNode
import app.util.FocusEventNode
import app.util.FocusTargetNodeHost
import app.util.NodeUtils
import kotlin.jvm.internal.Ref

class FocusStateNode : DelegatingNode(), FocusTargetNodeHost, FocusEventNode {
    var handle: SuspendTask? = null
    val focusTarget: FocusTargetNode

    init {
        @Suppress("UNCHECKED_CAST")
        val target = FocusTargetNode(
            onFocusChange = StringFunctionReference(
                2, this, FocusStateNode::class.java, "onFocusStateChange",
                "onFocusStateChange(Landroidx/compose/ui/focus/FocusState;Landroidx/compose/ui/focus/FocusState;)V", 0,
                0
            ) as (FocusState, FocusState) -> Unit
        )
        this.delegate(target)
        this.focusTarget = target
    }

    override fun onLayoutChange() {
        val oldTask = Ref.ObjectRef<SuspendTask?>()
        NodeUtils.observeReads(this) { oldTask.element = NodeUtils.currentTask(this) }
        val stateTask: SuspendTask? = oldTask.element
        // Runs only while focused: the previous handle is released before the newly read task is
        // acquired, and a null read leaves handle empty.
        if (this.focusTarget.focusState.isFocused) {
            val current: SuspendTask? = this.handle
            if (current != null) {
                current.release()
            }
            if (stateTask != null) {
                stateTask.acquire()
            }
            this.handle = stateTask
        }
    }
}
