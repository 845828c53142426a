package p

import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.ui.MotionDurationScale
import kotlin.coroutines.CoroutineContext

/** Obfuscated bag of animation.core functions R8 merged (AnimationSpecKt, SuspendAnimationKt). */
object d_2 {
    /** tween(durationMillis) in its $default form (bit 1 delayMillis, bit 2 easing at their defaults). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun r(durationMillis: Int, mask: Int, marker: Any?): TweenSpec<Any?> = tween(durationMillis)

    /** The context's duration scale (MotionDurationScale.scaleFactor, 1 without one). */
    @JvmStatic
    fun n(context: CoroutineContext): Float = context[MotionDurationScale]?.scaleFactor ?: 1f
}
