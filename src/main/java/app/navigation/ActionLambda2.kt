/*
 * Defers a call to ActionHelper.perform with the captured source, retry controller, state and
 * target, then returns Unit. Both values of kind make the same call.
 */
package app.navigation

import app.action.ActionSource
import app.action.ActionTarget
import runtime.compose.MutableState

class ActionLambda2(val actionSource: ActionSource, private val retryController: RetryController, private val state: MutableState<Any>, private val actionTarget: ActionTarget, val kind: Int) : Function0<Any> {
    override fun invoke(): Any {

        when (kind) {

            0 -> {

                val n2 = state
                val n3 = actionTarget


                ActionHelper.perform(actionSource, retryController, n2, n3)
            }
            else -> {

                val n2 = state
                val n3 = actionTarget


                ActionHelper.perform(actionSource, retryController, n2, n3)
            }
        }

        return Unit
    }
}
