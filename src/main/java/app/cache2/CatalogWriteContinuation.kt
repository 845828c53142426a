package app.cache2

import androidx.room.TransactionScope
import androidx.room.Transactor

/** Suspending block that passes the media ids of a profile to [CatalogSearchStore.deleteSearchEntries]. */
fun catalogWriteBlock(
    store: CatalogSearchStore,
    profileId: String,
    ids: ArrayList<String>,
): suspend () -> Unit = {
    store.deleteSearchEntries(profileId, ids)
}

/** Suspending block that runs [block] in a transaction of the given type and returns its result. */
fun <T> transactionBlock(
    transactor: Transactor,
    type: Transactor.SQLiteTransactionType,
    block: suspend TransactionScope<T>.() -> T,
): suspend () -> T = {
    transactor.withTransaction(type, block)
}
