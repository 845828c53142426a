/*
 * Dispatches one two-argument callback to one of several targets chosen by kind, casting both
 * arguments and the bound receiver to the types that target expects. Kinds 0 and 3 handle focus
 * changes for FocusStateNode and ItemSaver, keeping the receiver's handle task acquired while
 * focused. Kinds 1 and 2 forward to PermissionCompat.execute. Kind 4, kind 5 and every other value
 * launch a ProfileViewModel call in its viewModelScope. Focus kinds return Unit; kinds 1 and 2
 * return whatever PermissionCompat.execute returns.
 */
package focus

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.ui.focus.FocusState
import androidx.lifecycle.viewModelScope
import app.account.ui.ProfileViewModel
import app.compat.PermissionCompat
import app.dispatch.SuspendTask
import app.sql.ScopedRepository
import app.ui.status.ItemSaver
import app.ui.status.StatusKeys
import app.util.NodeUtils
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * A bound function reference shared by several targets; [kind] selects which target [invoke] runs.
 */
class StringFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    kind: Int,
) : FunctionReference(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    /**
     * Set once at construction and read on each invoke; the flags value passed to
     * FunctionReference is separate from it.
     */
    val kind: Int

    init {
        this.kind = kind
    }

    /**
     * A kind that does not match the receiver or argument types fails with ClassCastException at
     * the first cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (this.kind) {
            0 -> {
                val oldValue = p1 as FocusState
                val newValue = p2 as FocusState
                val it = this.receiver as FocusStateNode
                // Focus callbacks that arrive after the node is detached are dropped, except that
                // losing focus still releases the task held in handle.
                if (!it.isAttached) {
                    if (!newValue.isFocused) {
                        val held: SuspendTask? = it.handle
                        if (held != null) {
                            held.release()
                        }
                        it.handle = null
                    }
                    return Unit
                }
                val focusedNow = newValue.isFocused
                // Repeated callbacks with the same focused flag are ignored, so a task is acquired
                // only on a real gain and released only on a real loss.
                if (focusedNow == oldValue.isFocused) {
                    return Unit
                }
                if (focusedNow) {
                    val oldTask = Ref.ObjectRef<SuspendTask?>()
                    // The task is read inside observeReads, as FocusStateNode.onLayoutChange does;
                    // a null result is stored as is and leaves handle empty.
                    NodeUtils.observeReads(it) { oldTask.element = NodeUtils.currentTask(it) }
                    val stateTask = oldTask.element
                    if (stateTask != null) {
                        stateTask.acquire()
                    }
                    it.handle = stateTask
                    return Unit
                } else {
                    val current: SuspendTask? = it.handle
                    if (current != null) {
                        current.release()
                    }
                    it.handle = null
                    return Unit
                }
            }

            // Both kinds make the same call, reordering the arguments so the continuation comes
            // first, then the receiver, then p1 as the function.
            1, 2 -> {
                return PermissionCompat.execute(
                    p2 as Continuation<*>,
                    this.receiver as ScopedRepository,
                    p1 as Function1<*, *>
                )
            }

            3 -> {
                val oldValue = p1 as FocusState
                val newValue = p2 as FocusState
                val it = this.receiver as ItemSaver
                // Unlike kind 0, a detached ItemSaver ignores the callback entirely, even on focus
                // loss.
                if (!it.isAttached) {
                    return Unit
                }
                val focusedNow = newValue.isFocused
                if (focusedNow == oldValue.isFocused) {
                    return Unit
                }
                // The optional listener gets the new flag before any task or interaction
                // bookkeeping happens.
                it.onFocusChange?.invoke(focusedNow)
                val key = StatusKeys.focusKey
                if (focusedNow) {
                    // bringIntoView runs in the receiver's coroutineScope, so this call returns
                    // without waiting for it.
                    it.coroutineScope.launch { it.bringIntoView() }
                    val oldTask = Ref.ObjectRef<SuspendTask?>()
                    NodeUtils.observeReads(it) { oldTask.element = NodeUtils.currentTask(it) }
                    val stateTask = oldTask.element
                    if (stateTask != null) {
                        stateTask.acquire()
                    }
                    it.handle = stateTask
                    val coordinates = it.coordinates
                    // On gain the key is notified only when both the coordinates node and the
                    // receiver are attached; on loss only the receiver's attachment is checked.
                    if (coordinates != null && coordinates.node.isAttached && it.isAttached) {
                        NodeUtils.notifyKey(it, key)
                    }
                } else {
                    val current: SuspendTask? = it.handle
                    if (current != null) {
                        current.release()
                    }
                    it.handle = null
                    if (it.isAttached) {
                        NodeUtils.notifyKey(it, key)
                    }
                }
                NodeUtils.invalidate(it)
                val source = it.interactionSource
                if (source != null) {
                    if (focusedNow) {
                        val previous = it.focusInteraction
                        // A stale Focus is closed with its Unfocus first, so a new Focus is
                        // emitted only after the previous one has been ended.
                        if (previous != null) {
                            it.emitInteraction(source, FocusInteraction.Unfocus(previous))
                            it.focusInteraction = null
                        }
                        val focus = FocusInteraction.Focus()
                        it.emitInteraction(source, focus)
                        it.focusInteraction = focus
                    } else {
                        val previous = it.focusInteraction
                        if (previous != null) {
                            it.emitInteraction(source, FocusInteraction.Unfocus(previous))
                            it.focusInteraction = null
                        }
                    }
                }
                return Unit
            }

            4 -> {
                val first = p1 as String
                val second = p2 as String
                val viewModel = this.receiver as ProfileViewModel
                // Kinds 4, 5 and other values return Unit at once; the launched refresh or
                // updateToken runs later in viewModelScope and its outcome is not reported here.
                viewModel.viewModelScope.launch { viewModel.refresh(first, second) }
                return Unit
            }

            5 -> {
                val first = p1 as String
                val second = p2 as String
                val viewModel = this.receiver as ProfileViewModel
                viewModel.viewModelScope.launch { viewModel.updateToken(first, second) }
                return Unit
            }

            else -> {
                val first = p1 as String
                val second = p2 as String
                val viewModel = this.receiver as ProfileViewModel
                viewModel.viewModelScope.launch { viewModel.updateToken(first, second) }
                return Unit
            }
        }
    }
}
