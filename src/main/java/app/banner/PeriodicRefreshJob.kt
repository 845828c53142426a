package app.banner

import kotlinx.coroutines.delay

/** Kind 0 refreshes once; any other kind keeps refreshing every 15 seconds. */
internal class PeriodicRefreshJob(
    private val kind: Int,
    private val manager: RemoteBannerManager
) {
    suspend fun run() {
        while (true) {
            // Failures are swallowed so a single failed refresh never ends the loop.
            runCatching { manager.refresh() }
            if (kind == 0) {
                return
            }
            // Kind 0 never reaches this delay, so it makes exactly one attempt.
            delay(15_000L)
        }
    }
}
