/*
 * Bridges ModifierNodeElement to subclasses that implement c and g. The create and update methods
 * are final and forward to c and g, so subclasses cannot override create and update directly.
 */
package o2

import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ModifierNodeElement

/**
 * Obfuscated ModifierNodeElement, as its subclasses see it: they implement create and update under their
 * obfuscated names [c] and [g].
 */
abstract class y0_2<N : Modifier.Node> : ModifierNodeElement<N>() {
    /** create(). */
    abstract fun c(): N

    /** update(node). */
    abstract fun g(node: N)

    final override fun create(): N = c()

    final override fun update(node: N) = g(node)
}
