/*
 * Writes an incoming value into two MutableStates by kind: kind 0 stores a t1.z_2's b() in first
 * and a() in second, and any other kind stores an ErrorCode's name in both.
 */
package app.iptv.player

import t1.*
import y0.*
import app.settings2.ErrorCode
import androidx.compose.runtime.MutableState

class StateUpdater(
    val first: MutableState<Any?>,
    val second: MutableState<Any?>,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (value as t1.z_2).also { state ->
                first.value = state.b()
                second.value = state.a()
            }
            else -> (value as ErrorCode).also { code ->
                first.value = code.name
                second.value = code.name
            }
        }
    }
}
