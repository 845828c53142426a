/*
 * Forwards node updates to q_2's L and H, keeping the argument order the callers pass.
 */
package runtime

import androidx.compose.runtime.Composer

/** Updater.set / Updater.reconcile of an emitted layout node, through the runtime bag's adapters. */
object NodeUpdates {
    @JvmStatic fun set(value: Any?, composer: Composer, block: Function2<*, *, *>) = y0.q_2.L(value, composer, block)

    @JvmStatic fun runNodeAction(composer: Composer, block: Function1<*, *>) = y0.q_2.H(composer, block)
}
