/*
 * Offers one static entry point that forwards a modifier and composer.
 */
package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Composer.materialize(modifier). */
object Materializer {
    @JvmStatic fun materialize(modifier: Modifier, composer: Composer): Modifier = o1.a_2.c(modifier, composer)
}
