package vpn.viewmodel

import androidx.datastore.preferences.core.MutablePreferences

/** The dark/light choice as it is written to the theme DataStore. */
class ThemeUpdate(val darkTheme: Boolean) {
    fun applyTo(prefs: MutablePreferences) {
        prefs[ThemePreferences.ThemeKeys.darkModeKey] = darkTheme
    }
}
