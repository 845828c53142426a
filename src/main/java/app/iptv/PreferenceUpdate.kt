package app.iptv

import androidx.datastore.preferences.core.MutablePreferences

/** One edit of the app's preferences (SettingsRepository.updatePreferences runs it in a DataStore edit). */
typealias PreferenceUpdate = suspend (MutablePreferences) -> Unit
