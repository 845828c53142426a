/*
 * Three shared actions that differ only by variant; invoking any of them does nothing.
 */
package app.playback

class UnitAction private constructor(private val variant: Int) : () -> Unit {
    override fun invoke() {}
    companion object { val EMPTY = UnitAction(0); val NOOP = UnitAction(1); val CLOSE = UnitAction(2) }
}
