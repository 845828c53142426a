/*
 * Zero-argument factory that returns a new MutableState holding null on every call; callers share
 * the single instance.
 */
package app.guide

import androidx.compose.runtime.mutableStateOf
import kotlin.jvm.internal.Lambda

class NullResultAction(arity: Int) : Lambda<Any?>(arity), Function0<Any?> {
    override fun invoke(): Any? {
        return mutableStateOf<Any?>(null)
    }

    companion object {
        @JvmField
        val instance: NullResultAction = NullResultAction(0)
    }
}
