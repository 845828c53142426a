/*
 * Passes the filter set and parental settings into markFavorites, then filterByPreferences, then
 * reorders live channels with sortLive. Both build overloads share this pipeline; the list
 * overload first splits entries by type into a Catalog and flattens the result back into one list.
 */
package app.playback

import app.iptv.Catalog
import app.iptv.AppSettingsState
import app.iptv.LiveQuality
import app.iptv.DeviceActivation
import app.iptv.MediaEntry
import app.iptv.ContentType
import app.playlist.sortLive

internal object ChannelGroups {
    fun build(current: Catalog, filter: Set<String>, preferences: AppSettingsState, autoQuality: LiveQuality, profile: DeviceActivation): Catalog {
        // The child flag is true only when a user profile exists and its avatarId equals "child";
        // a null profile gives false.
        val filtered = filterByPreferences(
            current.markFavorites(filter, preferences.parentalFilterEnabled, profile.userProfile?.avatarId == "child"),
            preferences,
        )
        // An explicit quality takes precedence over the detected autoQuality; with AUTO and
        // auto-hiding off, live keeps filterByPreferences' order.
        val preferred = when {
            preferences.liveQuality != LiveQuality.AUTO -> sortLive(filtered.live, preferences.liveQuality)
            preferences.autoHideUnsuitedLiveQualities -> sortLive(filtered.live, autoQuality)
            else -> filtered.live
        }
        return filtered.copy(live = preferred)
    }

    fun build(current: List<MediaEntry>, filter: Set<String>, preferences: AppSettingsState, autoQuality: LiveQuality, profile: DeviceActivation): List<MediaEntry> {
        // An entry whose type is none of these four kinds is dropped and never returned.
        val catalog = Catalog(
            live = current.filter { it.type == ContentType.LIVE },
            movies = current.filter { it.type == ContentType.MOVIE },
            series = current.filter { it.type == ContentType.SERIES },
            replays = current.filter { it.type == ContentType.REPLAY },
        )
        val filtered = filterByPreferences(
            catalog.markFavorites(filter, preferences.parentalFilterEnabled, profile.userProfile?.avatarId == "child"),
            preferences,
        )
        val preferredLive = when {
            preferences.liveQuality != LiveQuality.AUTO -> sortLive(filtered.live, preferences.liveQuality)
            preferences.autoHideUnsuitedLiveQualities -> sortLive(filtered.live, autoQuality)
            else -> filtered.live
        }
        // Output order is always live, movies, series, replays, whatever the input order;
        // current.size only presizes the list.
        return buildList(current.size) {
            addAll(preferredLive)
            addAll(filtered.movies)
            addAll(filtered.series)
            addAll(filtered.replays)
        }
    }
}
