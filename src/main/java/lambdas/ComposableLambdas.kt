/*
 * Gives rememberComposableLambda a readable static name, delegating to n_2.d with the caller's
 * composer.
 */
package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

object ComposableLambdas {
    /** rememberComposableLambda(key, tracked = true, block). */
    @JvmStatic fun rememberLambda(key: Int, block: Any, composer: Composer): ComposableLambda = i1.n_2.d(key, block, composer)
}
