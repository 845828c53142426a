/*
 * Stores a new banner config on the manager for a playback session, reusing the manager's key
 * while the same media id stays current.
 */
package app.navigation

import app.banner.RemoteBannerManager
import app.iptv.PlaybackSession
import java.util.UUID

class BannerRefreshReference(val manager: RemoteBannerManager) : (PlaybackSession, Long, Long, Boolean) -> Unit {
    override fun invoke(
        session: PlaybackSession,
        startMs: Long,
        endMs: Long,
        useWall: Boolean,
    ) {
        // Locking manager keeps the key check, key update and config write together for any caller
        // that also locks it.
        synchronized(manager) {
            val profileId = session.media.id
            // A new key is generated whenever the media changes or no key exists yet
            if (profileId != manager.bannerUrl || manager.bannerKey == null) {
                manager.bannerUrl = profileId
                manager.bannerKey = UUID.randomUUID().toString()
            }
            // Safe to assert: the branch above sets bannerKey whenever it was null.
            val key = manager.bannerKey!!
            manager.currentBanner = RemoteBannerManager.createConfig(session, key, startMs, endMs, useWall, false)
        }
    }
}
