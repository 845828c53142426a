/*
 * Short forwarding names for a SQLite statement's binding, reading and stepping.
 */
package b8

import androidx.sqlite.SQLiteStatement

/** androidx.sqlite.SQLiteStatement: a = bindNull, f = bindLong, Q = bindText, r = getText, g0 = step. */
typealias c_2 = SQLiteStatement

fun SQLiteStatement.a(index: Int) = bindNull(index)

fun SQLiteStatement.f(index: Int, value: Long) = bindLong(index, value)

fun SQLiteStatement.Q(index: Int, value: String) = bindText(index, value)

/**
 * Column indexes start at 0, while bind indexes start at 1.
 */
fun SQLiteStatement.r(index: Int): String = getText(index)

fun SQLiteStatement.g0(): Boolean = step()
