/*
 * Holds Compose key codes as Long so callers can compare keys without the Key type. a wraps both
 * codes back into Key to compare them, and the Key.Companion extensions give the same keys short
 * names.
 */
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

    /** [a] and the remote's centre key ([i]) under the names LazyRowKeyHandler reads (KeyCodes). */
    @JvmStatic
    fun sameKey(first: Long, second: Long): Boolean = a(first, second)

    /**
     * Matches only the centre key; Enter and the keypad's Enter have their own fields and do not
     * match it.
     */
    @JvmField val actionKey: Long = i
}

// The Key constants R8 kept, under their obfuscated names, as readable callers (KeyActionHandler) name them on
// Key's companion: e to h the four D-pad directions, i its centre, r the space bar, s Enter, F the keypad's Enter.
val Key.Companion.e: Key get() = Key.DirectionUp
val Key.Companion.f: Key get() = Key.DirectionDown
val Key.Companion.g: Key get() = Key.DirectionLeft
val Key.Companion.h: Key get() = Key.DirectionRight
val Key.Companion.i: Key get() = Key.DirectionCenter
val Key.Companion.r: Key get() = Key.Spacebar
val Key.Companion.s: Key get() = Key.Enter
/**
 * Without this name, the getter of F would share the name getF with the getter of f, and the two
 * would clash.
 */
@get:JvmName("getNumPadEnterKey")
val Key.Companion.F: Key get() = Key.NumPadEnter
