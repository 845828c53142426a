/*
 * Rewrites the stored JSON profile list in one preferences edit, replacing or appending the given
 * profile and optionally marking it active.
 */
package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import app.iptv.IptvProfile
import kotlinx.serialization.builtins.ListSerializer

/**
 * The edit of SettingsRepository.updateSettings: puts [profile] in the stored list (replacing the
 * one with the same id, else appending it), its password encrypted, and makes it the active
 * profile when [activate] is set.
 */
class ProfileListUpdater(
    private val repository: SettingsRepository,
    private val profile: IptvProfile,
    private val activate: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) {
        with(repository) {
            val stored = decodeProfiles(prefs[SettingsRepository.PROFILES])
            val updated = profile.toStored()
            // A matching id keeps its place in the list; every entry with that id is replaced.
            val list = if (stored.any { it.id == profile.id }) {
                stored.map { if (it.id == profile.id) updated else it }
            } else {
                stored + updated
            }
            // The whole list is encoded again and written back over the old value.
            prefs[SettingsRepository.PROFILES] = json.encodeToString(ListSerializer(StoredProfile.serializer()), list)
            if (activate) prefs[SettingsRepository.ACTIVE_PROFILE] = profile.id
        }
    }
}
