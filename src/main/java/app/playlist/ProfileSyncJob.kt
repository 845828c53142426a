/*
 * Refreshes one stored profile's catalogue by its id, choosing the fetch path by profile type,
 * saving the updated refresh and expiry fields, and building channel, movie and series counts.
 * In-memory catalogue state is replaced and a background follow-up is launched only when the
 * profile is the active one. syncProfile turns any failure into a Result, and refresh rethrows it.
 */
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
        // An id that is no longer stored throws PlaylistException, which syncProfile's runCatching
        // captures as a failed Result.
        val profile =
            host.profiles.first().firstOrNull { it.id == profileName }
                ?: throw PlaylistException("Ce profil n’existe plus sur l’appareil.")
        // A single timestamp serves as both lastRefreshedAt and the time in RefreshResult, so the
        // two always match.
        val now = System.currentTimeMillis()
        // Compared once up front; both branches use it to decide whether to touch in-memory state
        // and launch the follow-up.
        val isCurrent = host.activeProfileId.first() == profileName
        val catalog: Catalog
        val nextExpiry: Long?
        val infoProfile: IptvProfile
        val info: AccountInfo
        when (profile.type) {
            ProfileType.XTREAM -> {
                val fetched = host.cache.fetchCatalog(profile.id, true)
                // coroutineScope returns only after every child CatalogLoader starts in this
                // scope, yielding the catalogue paired with its expiry.
                val loaded = coroutineScope { CatalogLoader(host, fetched, profile).load(this) }
                catalog = loaded.first
                nextExpiry = loaded.second
                infoProfile = profile.copy(expiresAt = nextExpiry, lastRefreshedAt = now)
                host.store.updateSettings(infoProfile, isCurrent)
                if (isCurrent) {
                    host._catalog.value = catalog
                    host.loadedProfileId = profile.id
                    host.selectedProfile = infoProfile
                }
                // An empty catalogue yields zero counts without calling buildIndex.
                info = if (catalog.isEmpty) AccountInfo(0, 0, 0) else host.buildIndex(profile.id, catalog)
                // Launched in host.scope, so run returns without waiting for it.
                if (isCurrent) host.scope.launch { SyncLaunchJob(host, infoProfile, catalog, 0).run() }
            }
            ProfileType.M3U -> {
                catalog = withContext(Dispatchers.IO) { PlaylistLoader(host).fetch(profile) }
                nextExpiry = null
                // expiresAt keeps its stored value, while the result reports a null expiry.
                infoProfile = profile.copy(lastRefreshedAt = now)
                host.store.updateSettings(infoProfile, isCurrent)
                if (isCurrent) {
                    host._catalog.value = catalog
                    host.loadedProfileId = profile.id
                }
                info = if (catalog.isEmpty) AccountInfo(0, 0, 0) else host.buildIndex(profile.id, catalog)
                if (isCurrent) host.scope.launch { SyncLaunchJob(host, profile, catalog, 1).run() }
            }
        }
        return RefreshResult(profileName, now, nextExpiry, catalog.count, info.channelCount, info.movieCount, info.seriesCount)
    }
}

/** Loads the profile's catalogue from its provider into the cache and, for the active profile, into memory. */
internal suspend fun XtreamRepository.syncProfile(profileId: String): Result<RefreshResult> =
    runCatching { ProfileSyncJob(this, profileId).run() }

/** Syncs the active profile (ActivationRepository's profile sync); null without one. */
suspend fun XtreamRepository.refresh(): RefreshResult? {
    val profileId = activeProfileId.first() ?: return null
    // getOrThrow rethrows the captured failure, so callers see an exception rather than a Result.
    return syncProfile(profileId).getOrThrow()
}
