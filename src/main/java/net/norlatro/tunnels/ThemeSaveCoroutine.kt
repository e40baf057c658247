/*
 * Persists the current dark-theme flag into the theme DataStore. The flag is read once before the
 * edit, so a later toggle needs another save call.
 */
package net.norlatro.tunnels

import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.edit
import vpn.viewmodel.ThemePreferences
import vpn.viewmodel.ThemeUpdate
import vpn.viewmodel.themeDataStore

class ThemeSaveCoroutine(
    val settings: ThemePreferences,
    val darkTheme: MutableState<Boolean>,
) {
    suspend fun save() {
        val isDark = darkTheme.value
        settings.context.themeDataStore.edit { prefs ->
            ThemeUpdate(darkTheme = isDark).applyTo(prefs)
        }
    }
}
