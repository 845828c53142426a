/*
 * Lets one class serve as the combine step for two flows. kind picks which ChannelGroups.build
 * overload receives the current value and the four inputs. The result goes back out as the flow's
 * own type T.
 */
package app.playback

import app.iptv.AppSettingsState
import app.iptv.Catalog
import app.iptv.DeviceActivation
import app.iptv.LiveQuality
import app.iptv.MediaEntry
import kotlin.coroutines.Continuation

/**
 * The combine step that filters the catalogue (kind 0, a [Catalog]) or the search results (kind 1,
 * a list of entries) with the favourite ids, the settings, the live quality and the activation:
 * ChannelGroups.build.
 */
class CatalogFilter<T>(
    private val kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (T, Set<String>, AppSettingsState, LiveQuality, DeviceActivation) -> T {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(current: T, favorites: Set<String>, settings: AppSettingsState, quality: LiveQuality, activation: DeviceActivation): T =
        when (kind) {
            // The kind must match T: kind 0 needs a Catalog, and any other kind needs a list of
            // entries. A mismatch fails at the cast of current with ClassCastException.
            0 -> ChannelGroups.build(current as Catalog, favorites, settings, quality, activation) as T
            else -> ChannelGroups.build(current as List<MediaEntry>, favorites, settings, quality, activation) as T
        }
}
