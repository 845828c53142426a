/*
 * Runs a caller-supplied statement once, binding profileId to the first placeholder and the ids
 * after it.
 */
package app.cache2

import androidx.sqlite.SQLiteConnection

internal class DeleteEntriesAction(
    private val sql: String,
    private val profileId: String,
    private val ids: List<String>
) : (SQLiteConnection) -> Unit {
    override fun invoke(db: SQLiteConnection) {
        val stmt = db.prepare(sql)
        try {
            stmt.bindText(1, profileId)
            // For ids [a, b], a binds to position 2 and b to position 3.
            ids.forEachIndexed { i, id -> stmt.bindText(i + 2, id) }
            stmt.step()
        } finally {
            stmt.close()
        }
    }
}
