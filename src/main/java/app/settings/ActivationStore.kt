/*
 * Persists the device's activation and the attached profile in a Preferences DataStore and reads
 * them back as one SavedActivation stream. activationFlow rebuilds the whole value on every store
 * change. saveActivation and updateProfile each rewrite their own keys in a single edit, so a
 * reader never sees half of one write. All three share the companion's keys, which are the names
 * on disk.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.crypto.CredentialCipher
import app.iptv.ActivationStatus
import app.iptv.PhnxUserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate keeps one store per process for the file name
 * "phnx_activation".
 */
private val Context.activationDataStore by preferencesDataStore("phnx_activation")

/**
 * This device's activation as last confirmed by the maker's service (status, session token kept encrypted,
 * expiry, time of the check) and the user profile attached to it, with the device id the service gave.
 */
class ActivationStore(context: Context, @JvmField val cipher: CredentialCipher) {
    private val dataStore = context.applicationContext.activationDataStore

    /** An unreadable store reads as empty; a token that no longer decrypts reads as none. */
    val activationFlow: Flow<SavedActivation> = dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { p ->
            SavedActivation(
                p[statusKey]?.let { runCatching { ActivationStatus.valueOf(it) }.getOrNull() },
                cipher.decryptSafely(p[sessionTokenKey]),
                p[expiresAtKey],
                p[lastCheckedAtKey],
                p[PREF_PROFILE_ID],
                p[PREF_PROFILE_DISPLAY_NAME]?.let { name ->
                    PhnxUserProfile(name, p[PREF_PROFILE_AVATAR] ?: "family", p[PREF_PROFILE_UPDATED_AT] ?: 0L)
                },
            )
        }

    /** The body is SaveEntryBlock: every field is written or removed. */
    @Suppress("UNCHECKED_CAST")
    suspend fun saveActivation(status: ActivationStatus, sessionToken: String?, expiresAt: Long?, lastCheckedAt: Long) {
        // SaveEntryBlock is cast to the edit lambda type; the edit applies all of its writes
        // together or none of them.
        dataStore.edit(
            SaveEntryBlock(status, this, sessionToken, expiresAt, lastCheckedAt, null) as suspend (MutablePreferences) -> Unit,
        )
    }

    /**
     * Stores the device id and the user profile; a null profile removes it. The same body is kept in
     * app/playback/CoroutineBody.kt kind 2.
     */
    suspend fun updateProfile(deviceId: String, profile: PhnxUserProfile?) {
        // The device id is written in every case, with or without a profile.
        dataStore.edit { prefs ->
            prefs[PREF_PROFILE_ID] = deviceId
            // Removing the display name is what makes activationFlow read the profile as null;
            // avatar and time are removed with it so no old values remain.
            if (profile == null) {
                prefs.remove(PREF_PROFILE_DISPLAY_NAME)
                prefs.remove(PREF_PROFILE_AVATAR)
                prefs.remove(PREF_PROFILE_UPDATED_AT)
            } else {
                prefs[PREF_PROFILE_DISPLAY_NAME] = profile.displayName
                prefs[PREF_PROFILE_AVATAR] = profile.avatarId
                prefs[PREF_PROFILE_UPDATED_AT] = profile.updatedAt
            }
        }
    }

    // These key names are the names stored on disk; renaming one leaves existing values unread
    // under the new name.
    companion object {
        /**
         * Holds the enum's name; a name no longer in ActivationStatus reads back as a null status.
         */
        @JvmField val statusKey = stringPreferencesKey("activation_status")
        @JvmField val sessionTokenKey = stringPreferencesKey("session_token")
        @JvmField val expiresAtKey = longPreferencesKey("expires_at")
        @JvmField val lastCheckedAtKey = longPreferencesKey("last_checked_at")
        @JvmField val PREF_PROFILE_ID = stringPreferencesKey("profile_id")
        @JvmField val PREF_PROFILE_DISPLAY_NAME = stringPreferencesKey("profile_display_name")
        @JvmField val PREF_PROFILE_AVATAR = stringPreferencesKey("profile_avatar")
        @JvmField val PREF_PROFILE_UPDATED_AT = longPreferencesKey("profile_updated_at")
    }
}
