/*
 * Gives the SQLite connection type and its prepare call short names.
 */
package b8

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/** androidx.sqlite.SQLiteConnection; `n0(sql)` is prepare. */
typealias a_2 = SQLiteConnection

fun SQLiteConnection.n0(sql: String): SQLiteStatement = prepare(sql)
