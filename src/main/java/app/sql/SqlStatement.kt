/*
 * Holds an SQL string together with its callback wrapped in a CallbackAdapter.
 */
package app.sql

import app.adapters.CallbackAdapter

class SqlStatement(
    val sql: String,
    callback: Function1<Any?, Any?>
) {
    val statement = CallbackAdapter(callback, 2)
}
