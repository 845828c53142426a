/*
 * A placement callback: kind 1 puts the placeable at its parent's origin, and any other kind
 * throws.
 */
package m2

import androidx.compose.ui.layout.Placeable

/** Obfuscated merged placement lambda of the layout package; kind 1 places the placeable at the origin. */
class f1_2(private val placeable: Placeable, private val kind: Int) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        when (kind) {
            // Uses place, not placeRelative, so the position is not mirrored in right-to-left
            // layouts.
            1 -> with(scope) { placeable.place(0, 0) }
            else -> throw IllegalStateException("no placement of kind $kind")
        }
    }
}
