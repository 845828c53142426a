package app.storage

/** A stored value that can be read back (SuspendTaskLambda kind 4 reads it into its result). */
interface StoredValue {
    suspend fun read(): Any?
}
