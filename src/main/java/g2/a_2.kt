package g2

import androidx.compose.ui.input.key.Key

/** Obfuscated Key (a value class, so keys travel as their Long): the keys the files use, and equality. */
object a_2 {
    @JvmField val i: Long = Key.DirectionCenter.keyCode
    @JvmField val s: Long = Key.Enter.keyCode
    @JvmField val F: Long = Key.NumPadEnter.keyCode

    /** equals-impl0: the same key. */
    @JvmStatic
    fun a(first: Long, second: Long): Boolean = Key(first) == Key(second)
}
