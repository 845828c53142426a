package animation

import androidx.compose.ui.unit.Velocity

class OffsetAnimationSuspend(
    private val state: ScrollState
) {
    // Lets the nested scroll parent consume before and after the fling; returns the consumed velocity
    suspend operator fun invoke(availableVelocity: Velocity): Velocity {
        val preConsumed = state.nestedScrollDispatcher.dispatchPreFling(availableVelocity)
        // The parent's pre-fling share is removed before this fling runs.
        val available = availableVelocity - preConsumed
        val velocityLeft = state.doFlingAnimation(available)
        val postConsumed = state.nestedScrollDispatcher.dispatchPostFling(available - velocityLeft, velocityLeft)
        // Returns the consumed velocity, e.g. available 100, left 30, post 10 gives 80.
        return availableVelocity - (velocityLeft - postConsumed)
    }
}
