/*
 * Provides one theme preferences DataStore through a Context property delegate.
 */
package vpn.viewmodel

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.themeDataStore by preferencesDataStore(name = "safetunnels_theme_prefs")
