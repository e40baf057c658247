package app.feedback

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate yields one shared DataStore per process for this file name.
 */
val Context.supportDataStore: DataStore<Preferences> by preferencesDataStore(name = "support_prefs")
