/*
 * A single callback class serves many state writers: the index fixed at construction picks one
 * branch, which casts the argument to the type that branch expects and stores it, or a value
 * computed from it, in the shared MutableState. An argument of the wrong type for the chosen
 * branch throws ClassCastException at the cast. Case 0 writes nothing directly and instead
 * registers an action built on the same state.
 */
package app.input

import t1.*
import w2.a
import androidx.compose.runtime.MutableState
import app.settings2.SettingsSection
import app.playback.StateLambda

/** Callback that writes its argument, or a value derived from it, into [state]; [caseIndex] selects the variant. */
class StateUpdateLambda(
    private val state: MutableState<Any?>,
    private val caseIndex: Int
) : Function1<Any?, Unit> {
    override fun invoke(p: Any?) {
        // Indices outside 0 to 16 reach the else branch, which calls the same method as cases 2, 4
        // and 8.
        when (caseIndex) {
            0 -> { val receiver = p as w2.y_2
                val action = StateLambda(state, 13)
                receiver.a(w2.l_2.b, w2.a_2("Ouvrir", action as () -> Boolean)) }
            1 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).b() }
            2 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).a() }
            3 -> { val s = p as String; state.value = s }
            4 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).a() }
            // Keeps only the digits, cut to four characters
            5 -> { val s = p as String; state.value = gc.o_2.k1(4, buildString { s.forEach { ch -> if (ch.isDigit()) append(ch) } }) }
            6 -> { val s = p as String; state.value = gc.o_2.k1(24, s) }
            7 -> { val code = p as SettingsSection; state.value = code }
            8 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).a() }
            9 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).b() }
            10 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).b() }
            // Cases 3, 7 and 11 store the argument unchanged once the cast succeeds.
            11 -> { val b = p as Boolean; state.value = b }
            12 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).b() }
            13 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).b() }
            14 -> { val event = p as t1.y_2; state.value = (event as t1.z_2).b() }
            15 -> { val s = p as String; state.value = gc.o_2.k1(120, s) }
            16 -> { val s = p as String; state.value = gc.o_2.k1(24, s) }
            else -> { val event = p as t1.y_2; state.value = (event as t1.z_2).a() }
        }
    }
}
