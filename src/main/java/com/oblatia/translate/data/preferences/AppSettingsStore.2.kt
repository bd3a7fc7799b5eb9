package com.oblatia.translate.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate gives one shared DataStore for this file name across every Context.
 */
private val Context.oblatiaSettingsDataStore: DataStore<Preferences> by
    preferencesDataStore(name = "oblatia_translate_settings")
