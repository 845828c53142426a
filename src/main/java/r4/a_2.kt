/*
 * Exposes the empty CreationExtras as a static field for Java callers.
 */
package r4

import androidx.lifecycle.viewmodel.CreationExtras

/** androidx.lifecycle.viewmodel.CreationExtras.Empty; `b` is its INSTANCE. */
object a_2 {
    @JvmField val b: CreationExtras = CreationExtras.Empty
}
