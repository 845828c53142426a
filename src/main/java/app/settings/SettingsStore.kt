/*
 * Defines the single preferences DataStore that SettingsRepository reads and edits through
 * Context.
 */
package app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore("phnx_iptv_preferences")
