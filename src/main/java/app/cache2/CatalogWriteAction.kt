/*
 * Inserts entities through one of the store's two adapters: INSERT calls deleteAdapter.insert and
 * REPLACE calls updateAdapter.insert, passing the connection and the whole list.
 */
package app.cache2

import androidx.sqlite.SQLiteConnection

internal class CatalogWriteAction(
    private val adapter: app.cache2.CatalogSearchStore,
    private val entities: List<Any>,
    private val operation: Operation
) : (SQLiteConnection) -> Unit {

    internal enum class Operation {
        INSERT,
        REPLACE
    }

    override fun invoke(db: SQLiteConnection) {
        when (operation) {
            Operation.INSERT -> adapter.deleteAdapter.insert(db, entities)
            Operation.REPLACE -> adapter.updateAdapter.insert(db, entities)
        }
    }
}
