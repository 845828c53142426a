/*
 * Adapts the scroll state's fling behavior to a scroll scope and reports, through a shared
 * Velocity ref, how much velocity the fling did not use.
 */
package animation

import androidx.compose.ui.unit.Velocity
import kotlin.jvm.internal.Ref

class AnimateSizeStep(
    private val state: ScrollState,
    private val resultVelocity: Ref.ObjectRef<Velocity>,
    private val available: Velocity,
) {
    // Flings along the scroll axis and stores the velocity left over on that axis
    suspend operator fun invoke(scope: ScrollScope) {
        val flingScope = FlingScopeAdapter(state, scope)
        val flingBehavior = state.flingBehavior
        val initial = resultVelocity.element
        val velocity = state.reverseIfNeeded(
            if (state.orientation == Orientation.Horizontal) available.x else available.y
        )
        // The result goes through reverseIfNeeded again, as the input did, and then replaces only
        // the orientation's component of the ref's earlier value.
        val remaining = state.reverseIfNeeded(flingBehavior.performFling(flingScope, velocity))
        resultVelocity.element = if (state.orientation == Orientation.Horizontal) {
            initial.copy(x = remaining)
        } else {
            initial.copy(y = remaining)
        }
    }
}
