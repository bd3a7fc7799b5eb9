/*
 * Persists notification toggles, terms acceptance and a font mode in one Preferences DataStore and
 * exposes each as a Flow. Reads map the store's data stream and fill absent keys with defaults:
 * notifications and reminders on, terms not accepted, font mode "Default". Each write is a suspend
 * call running one edit transaction, after which the flows emit the new values.
 */
package com.oblatia.translate.data.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Top-level delegate, so every AppSettingsStore reaches the same single DataStore for this file
 * name, whichever Context it is given.
 */
val Context.oblatiaSettingsDataStore by preferencesDataStore(name = "oblatia_settings")

class AppSettingsStore(
    private val context: Context
) {
    private object Keys {
        val NOTIFICATIONS_ENABLED = booleanPreferencesKey("notifications_enabled")
        val REMINDER_12_ENABLED = booleanPreferencesKey("reminder_12_enabled")
        val REMINDER_24_ENABLED = booleanPreferencesKey("reminder_24_enabled")
        val REMINDER_48_ENABLED = booleanPreferencesKey("reminder_48_enabled")
        val TERMS_ACCEPTED = booleanPreferencesKey("terms_accepted")
        val FONT_MODE = stringPreferencesKey("font_mode")
    }

    // Defaults are true, so a fresh install reports every reminder enabled until saved; any key
    // change, even font mode, also re-emits this value.
    val notificationSettings: Flow<NotificationSettings> =
        context.oblatiaSettingsDataStore.data.map { preferences ->
            NotificationSettings(
                notificationsEnabled = preferences[Keys.NOTIFICATIONS_ENABLED] ?: true,
                reminder12HoursEnabled = preferences[Keys.REMINDER_12_ENABLED] ?: true,
                reminder24HoursEnabled = preferences[Keys.REMINDER_24_ENABLED] ?: true,
                reminder48HoursEnabled = preferences[Keys.REMINDER_48_ENABLED] ?: true
            )
        }

    val termsAccepted: Flow<Boolean> =
        context.oblatiaSettingsDataStore.data.map { preferences ->
            preferences[Keys.TERMS_ACCEPTED] ?: false
        }

    val fontMode: Flow<String> =
        context.oblatiaSettingsDataStore.data.map { preferences ->
            preferences[Keys.FONT_MODE] ?: "Default"
        }

    suspend fun saveNotificationSettings(
        notificationsEnabled: Boolean,
        reminder12HoursEnabled: Boolean,
        reminder24HoursEnabled: Boolean,
        reminder48HoursEnabled: Boolean
    ) {
        // All four keys are written in one transaction, so collectors never see a partly applied
        // update.
        context.oblatiaSettingsDataStore.edit { preferences ->
            preferences[Keys.NOTIFICATIONS_ENABLED] = notificationsEnabled
            preferences[Keys.REMINDER_12_ENABLED] = reminder12HoursEnabled
            preferences[Keys.REMINDER_24_ENABLED] = reminder24HoursEnabled
            preferences[Keys.REMINDER_48_ENABLED] = reminder48HoursEnabled
        }
    }

    suspend fun setTermsAccepted(value: Boolean) {
        context.oblatiaSettingsDataStore.edit { preferences ->
            preferences[Keys.TERMS_ACCEPTED] = value
        }
    }

    // Stores false explicitly rather than removing the key; readers get false either way.
    suspend fun resetTerms() {
        context.oblatiaSettingsDataStore.edit { preferences ->
            preferences[Keys.TERMS_ACCEPTED] = false
        }
    }

    suspend fun saveFontMode(mode: String) {
        // The mode string is stored unchecked, so any value round-trips through fontMode.
        context.oblatiaSettingsDataStore.edit { preferences ->
            preferences[Keys.FONT_MODE] = mode
        }
    }
}
