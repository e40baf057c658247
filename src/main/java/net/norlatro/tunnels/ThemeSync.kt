package net.norlatro.tunnels

import androidx.compose.runtime.MutableState
import vpn.viewmodel.ThemePreferences

/** Follows the stored dark/light choice; until one is stored (null) the state keeps its seed. */
suspend fun syncDarkTheme(preferences: ThemePreferences, isDark: MutableState<Boolean>) {
    preferences.darkMode.collect { stored ->
        if (stored != null) isDark.value = stored
    }
}
