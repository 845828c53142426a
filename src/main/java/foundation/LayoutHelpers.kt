/*
 * Static helpers. The key steps pass their arguments to q_2.L, then to q_2.H, in that order.
 * newPath returns a PathBuilder already moved to its start point, so further path commands chain
 * on it.
 */
package foundation

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.vector.PathBuilder

object LayoutHelpers {
    /** Sets the emitted node's composite key hash and applies it, as the inlined Layout does. */
    @JvmStatic fun setCompositeKey(keyHash: Int, composer: Composer, setKeyHash: Function2<*, *, *>, applyComposer: Composer, apply: Function1<*, *>) {
        y0.q_2.L(keyHash, composer, setKeyHash)
        y0.q_2.H(applyComposer, apply)
    }

    /**
     * Runs exactly the same two calls as setCompositeKey.
     */
    @JvmStatic fun updateCompositeKey(keyHash: Int, composer: Composer, setKeyHash: Function2<*, *, *>, applyComposer: Composer, apply: Function1<*, *>) =
        setCompositeKey(keyHash, composer, setKeyHash, applyComposer, apply)

    /** A vector path that starts at (x, y). */
    @JvmStatic fun newPath(x: Float, y: Float): PathBuilder = PathBuilder().moveTo(x, y)
}
