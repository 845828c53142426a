/*
 * Runs an EPG refresh for a profile and its catalogue snapshot on the IO dispatcher, swallowing
 * any failure, as a background follow-up to a sync.
 */
package app.playlist

import app.iptv.Catalog
import app.iptv.IptvProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncLaunchJob(
    private val host: XtreamRepository,
    private val profile: IptvProfile,
    private val snapshot: Catalog,
    private val kind: Int,
) {
    suspend fun run() {
        // Failures are ignored and the result is discarded.
        runCatching {
            withContext(Dispatchers.IO) { EpgRefresher(host, profile, snapshot).refresh() }
        }
    }
}
