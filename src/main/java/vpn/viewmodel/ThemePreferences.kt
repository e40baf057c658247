/*
 * Exposes the saved dark-mode choice from the theme DataStore as a flow that re-emits on each
 * change.
 */
package vpn.viewmodel

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ThemePreferences(val context: Context) {
  /**
   * Emits null while no choice is stored, which stays distinct from an explicit false.
   */
  val darkMode: Flow<Boolean?> = context.themeDataStore.data.map { prefs ->
          prefs[ThemeKeys.darkModeKey]
      }

  object ThemeKeys {
      val darkModeKey: Preferences.Key<Boolean> = booleanPreferencesKey("dark_mode")
  }

}
