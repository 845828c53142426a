package app.playlist

import app.iptv.AccountInfo
import app.iptv.Catalog
import app.iptv.IptvProfile
import app.iptv.ProfileType
import app.iptv.RefreshResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private class ProfileSyncJob(
    private val host: XtreamRepository,
    private val profileName: String,
) {
    suspend fun run(): RefreshResult {
        // A profile deleted since the job was queued ends the sync with a PlaylistException.
        val profile =
            host.categories.first().firstOrNull { it.id == profileName }
                ?: throw PlaylistException("Ce profil n’existe plus sur l’appareil.", 0)
        // One timestamp is used for both the stored profile and the result, so they match.
        val now = System.currentTimeMillis()
        // Only the active profile updates shared state and starts the follow-up refresh.
        val isCurrent = host.currentKeyFlow.first() == profileName
        val catalog: Catalog
        val nextExpiry: Long?
        val infoProfile: IptvProfile
        val info: AccountInfo
        when (profile.type) {
            ProfileType.XTREAM -> {
                val fetched = host.catalogSource.api.fetchCatalog(profile.id, host.catalogSource.cache, true)
                val loaded = coroutineScope { CatalogLoader(host, fetched, profile)() }
                catalog = loaded.first
                // Only Xtream profiles carry an expiry; M3U stores null.
                nextExpiry = loaded.second
                infoProfile = profile.copy(expiresAt = nextExpiry, lastRefreshedAt = now)
                host.store.updateSettings(infoProfile, isCurrent)
                if (isCurrent) {
                    host.state.value = catalog
                    host.lastKey = profile.id
                    host.current = infoProfile
                }
                // An empty catalog skips the info request and reports zero counts.
                info = if (!catalog.isNotEmpty) AccountInfo(0, 0, 0) else host.fetchInfo(profile.id, catalog)
                // Launched on host.scope, so this sync returns without waiting and never sees its
                // outcome.
                if (isCurrent) host.scope.launch { SyncLaunchJob(host, infoProfile, catalog, 0).run() }
            }
            ProfileType.M3U -> {
                catalog = withContext(Dispatchers.IO) { PlaylistLoader(profile, host)() }
                nextExpiry = null
                infoProfile = profile.copy(lastRefreshedAt = now)
                host.store.updateSettings(infoProfile, isCurrent)
                if (isCurrent) {
                    host.state.value = catalog
                    host.lastKey = profile.id
                }
                info = if (!catalog.isNotEmpty) AccountInfo(0, 0, 0) else host.fetchInfo(profile.id, catalog)
                if (isCurrent) host.scope.launch { SyncLaunchJob(host, profile, catalog, 1).run() }
            }
        }
        return RefreshResult(profileName, now, nextExpiry, catalog.count, info.channelCount, info.movieCount, info.seriesCount)
    }
}
