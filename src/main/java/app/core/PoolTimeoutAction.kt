/*
 * A Function0 bundling four no-argument actions, chosen by caseIndex, each using one capture and
 * one boolean. Case 0 sets a back callback's enabled state and notifies its listener. Case 1
 * offers Unit on the session's request channel when the flag is true, and case 2 runs the captured
 * function only when the flag is true. The default case builds a pool-timeout report and lets
 * timeoutMode decide what happens to the resulting error.
 */
package app.core

import activity.BackCallback

import android.database.SQLException

import kotlin.Unit

import channels.ChannelImpl

import editing.InputSession

import helpers.SqlErrors

import pooling.ConnectionPool

class PoolTimeoutAction(
    val firstCapture: Any?,
    val flag: Boolean,
    val caseIndex: Int
) : Function0<Any?> {

    /**
     * Takes the flag first and only reorders the arguments for the primary constructor.
     */
    constructor(flag: Boolean, firstCapture: Any?, caseIndex: Int) : this(firstCapture, flag, caseIndex)

    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            val callback: BackCallback = firstCapture as ComposeBackCallback
            // The listener is notified after every assignment, even when the value did not change.
            callback.enabled = flag
            val changedCallback = callback.enabledChangedCallback
            if (changedCallback != null) {
                (changedCallback as Function0<Any?>).invoke()
            }
            Unit.INSTANCE
        }

        1 -> {
            val session = firstCapture as InputSession
            val enabled = flag
            val unit = Unit.INSTANCE
            if (enabled) {
                val channel = session.requestChannel()
                if (channel != null) {
                    (channel as ChannelImpl).offer(unit)
                }
            }
            unit
        }

        2 -> {
            if (flag) {
                (firstCapture as Function0<Any?>).invoke()
            }
            Unit.INSTANCE
        }

        else -> {
            val pool = firstCapture as ConnectionPool
            val message = StringBuilder().apply {
                // flag picks the wording: true names a reader connection, false a writer.
                append("Timed out attempting to acquire a ${if (flag) "reader" else "writer"} connection.")
                append("\n\nWriter pool:\n")
                pool.writerPool.dump(this)
                append("Reader pool:")
                append('\n')
                pool.readerPool.dump(this)
            }.toString()
            // If throwError raises an SQLException, it is caught here and timeoutMode decides its
            // fate: 1 rethrows it, 2 prints the stack trace, and any other value drops it and
            // returns Unit.
            try {
                SqlErrors.throwError(5, message)
            } catch (e: SQLException) {
                when (pool.timeoutMode) {
                    1 -> throw e
                    2 -> e.printStackTrace()
                }
            }
            Unit.INSTANCE
        }
    }
}
