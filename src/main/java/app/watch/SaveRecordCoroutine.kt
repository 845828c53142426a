/*
 * Captures one set of arguments so the update runs later through a suspend invoke; calling invoke
 * twice repeats the same update.
 */
package app.watch

/**
 * Runs [WatchRecordRepository.updateWatchRecord] with the captured arguments.
 */
class SaveRecordCoroutine(
    private val repository: WatchRecordRepository,
    private val record: WatchRecord,
    private val elapsedMs: Long,
    private val limitMs: Long?,
    private val ratio: Double
) {

    suspend operator fun invoke() {
        repository.updateWatchRecord(record, elapsedMs, limitMs, ratio)
    }
}
