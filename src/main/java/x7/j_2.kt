/*
 * Looks up a result column's index by name, failing when the statement has no such column.
 */
package x7

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement

/** androidx.room.util.SQLiteStatementUtil: `g(statement, name)` is getColumnIndexOrThrow. */
object j_2 {
    /**
     * Static form of the same lookup.
     */
    @JvmStatic fun g(statement: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(statement, name)
}

/** The same getColumnIndexOrThrow, called as `x7.g(statement, name)`. */
fun g(statement: SQLiteStatement, name: String): Int = getColumnIndexOrThrow(statement, name)
