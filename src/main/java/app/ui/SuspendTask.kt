/*
 * Provides suspending bodies chosen by kind, with receiver cast per branch. Kind 0 expects a
 * SequenceScope and yields a view followed by its descendants. The other kinds expect a
 * StateHolder of pointer input and read it in a loop. Kind 2 returns once no pointer is pressed.
 * Kind 3 and the default branch contain no exit, so they run until the coroutine ends.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import g0.StateListener
import i2.Phase
import i2.Snapshot
import i2.StateHolder
import i2.Utils
import j9.SnapshotLoader
import r.Selection
import r0.Predicates
import animation.GestureUtils
import u1.TimeStamp
import app.navigation.RetryController

class SuspendTask(
    val kind: Int,
    val target: Any?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                val view = target as View
                val scope = receiver as SequenceScope<Any?>
                // The view itself comes first. Its descendants are added only for a ViewGroup, so
                // a leaf yields exactly one element.
                scope.yield(view)
                if (view is ViewGroup) {
                    scope.yieldAll(ViewTreeIterator(ViewGroupChildren(0, view)))
                }
            }
            1 -> {
                val scope = receiver as StateHolder
                // Consumes the first down, reports its position to target wrapped in a TimeStamp,
                // then consumes the matching up in the Main phase if one arrives.
                val down = SnapshotLoader.awaitFirst(scope)
                down.consume()
                (target as Function1<Any?, Any?>).invoke(TimeStamp(down.position))
                GestureUtils.awaitUp(scope, Phase.Main)?.consume()
            }
            2 -> {
                val selection = target as Selection
                val scope = receiver as StateHolder
                val down = GestureUtils.awaitDown(scope)
                selection.pointerId = down.id
                selection.position = down.position
                // Keeps tracking the current pointer while it stays pressed. Otherwise it switches
                // to the first pressed one; for example, with A and B down and A lifted, tracking
                // moves to B. When nothing is pressed, pointerId becomes -1 and the loop ends.
                while (true) {
                    val changes = scope.read(Phase.Main).changes
                    val pressed = ArrayList<Snapshot>(changes.size)
                    for (i in 0 until changes.size) {
                        val change = changes[i]
                        if (change.pressed) {
                            pressed.add(change)
                        }
                    }
                    var match: Snapshot? = null
                    for (i in 0 until pressed.size) {
                        if (Utils.idsEqual(pressed[i].id, selection.pointerId)) {
                            match = pressed[i]
                            break
                        }
                    }
                    if (match == null) {
                        match = pressed.firstOrNull()
                    }
                    if (match != null) {
                        selection.pointerId = match.id
                        selection.position = match.position
                    }
                    if (pressed.isEmpty()) {
                        selection.pointerId = -1L
                        return
                    }
                }
            }
            3 -> {
                val stateHolder = receiver as StateHolder
                var result = stateHolder.read(Phase.Initial)
                while (true) {
                    (target as StateListener).invoke(!Predicates.isEmpty(result))
                    result = stateHolder.read(Phase.Initial)
                }
            }
            else -> {
                val stateHolder = receiver as StateHolder
                while (true) {
                    val result = stateHolder.read(Phase.Initial)
                    // Any pressed change not yet consumed collapses the controller: expanded and
                    // visible go false and it is deactivated.
                    if (result.changes.any { it.pressed && !it.consumed }) {
                        val controller = target as RetryController
                        controller.expanded.value = false
                        controller.setActive(false)
                        controller.visible.value = false
                    }
                }
            }
        }
    }
}
