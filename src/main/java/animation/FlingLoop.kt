/*
 * Drives a scroll toward a target value that can change while it runs. Each pass compares the
 * shared target with the shared animation state. A large gap on a non-immediate target is crossed
 * with a maxStep jump and then a short linear tween. Otherwise the whole gap is scrolled at once.
 * The loop repeats only when the animator reports a new target, either during frames or while
 * waiting.
 */
package animation

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.tween
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sign

class FlingLoop(
    private val targetValue: Ref.FloatRef,
    private val animationState: Ref.ObjectRef<AnimationState<Float, AnimationVector1D>>,
    private val target: Ref.ObjectRef<AnimationTarget>,
    private val maxStep: Float,
    private val animator: FlingAnimator,
    private val speed: Float,
    private val state: ScrollState,
) {
    suspend operator fun invoke(scope: ScrollScope) {
        var keepGoing = true
        while (keepGoing) {
            keepGoing = false
            val delta = targetValue.element - animationState.element.value
            // A gap exactly equal to maxStep takes the step path, while immediate targets and
            // smaller gaps scroll directly.
            if (!target.element.immediate && !(abs(delta) < maxStep)) {
                // Jump by one step, then animate the rest within at most 100 ms
                val step = sign(delta) * maxStep
                animator.scrollBy(scope, step)
                val current = animationState.element
                val next = current.copy(value = current.value + step)
                animationState.element = next
                // The remaining gap is divided by speed, so a gap of 120 at speed 4 gives 30 ms.
                var duration = (abs(targetValue.element - next.value) / speed).roundToInt()
                if (duration > 100) {
                    duration = 100
                }
                val animation = animationState.element
                val end = targetValue.element
                val onFrame: () -> Unit = {
                    if (animator.hasNewTarget(target, targetValue, state)) keepGoing = true
                }
                var previous = animation.value
                animation.animateTo(end, tween(duration, easing = LinearEasing), true) {
                    // Each frame scrolls only its increment from the last frame, so the jump and
                    // earlier frames are never applied twice.
                    animator.scrollBy(scope, value - previous)
                    previous = value
                    onFrame()
                }
                if (!keepGoing) {
                    // The wait shrinks by the tween's length, so a 30 ms tween leaves 20 ms.
                    keepGoing = animator.awaitTargetChange(target, targetValue, state, animationState, 50L - duration)
                }
            } else {
                animator.scrollBy(scope, delta)
                keepGoing = animator.awaitTargetChange(target, targetValue, state, animationState, 50L)
            }
        }
    }
}
