/*
 * Click action chosen by kind. Kind 1 reads code.value at click time, so the latest text, or null,
 * goes to onAction; other kinds throw when invoked.
 */
package handlers

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/** Migration actions, picked by [kind]; kind 1 hands the migration code typed so far to [onAction]. */
class MigrateAction(private val onAction: (Any?) -> Unit, private val code: MutableState<Any?>, private val kind: Int) :
    Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> onAction(code.value)
            else -> throw IllegalArgumentException("MigrateAction kind $kind")
        }
    }
}
