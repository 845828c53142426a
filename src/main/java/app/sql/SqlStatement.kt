package app.sql

import app.adapters.CallbackAdapter
import app.callbacks.Callback1

class SqlStatement(
    val sql: String,
    callback: Callback1
) {
    /**
     * Built once per statement, so every use of it shares this one adapter.
     */
    val statement = CallbackAdapter(callback, 2)
}
