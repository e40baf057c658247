/*
 * Exposes the VPN connection flag, connection start value and selected server, all read from the
 * VPN preferences DataStore as flows. Each flow re-emits whenever the store changes. Suspend
 * setters write the first two.
 */
package vpn.viewmodel

import android.app.Application
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class VpnPreferences(private val context: Application) {
  /**
   * Reads as false until a value has been stored.
   */
  val connected: Flow<Boolean> = context.vpnDataStore.data.map { prefs ->
          prefs[VpnKeys.connectedKey] ?: false
      }

  /**
   * Null when no start value is stored, which setConnectStart(null) brings about by removing the
   * key.
   */
  val connectStart: Flow<Long?> = context.vpnDataStore.data.map { prefs ->
          prefs[VpnKeys.connectStartKey]
      }

  val selectedServer: Flow<String?> = context.vpnDataStore.data.map { prefs ->
          prefs[VpnKeys.selectedServerKey]
      }

  /**
   * The write runs inside a DataStore edit transaction, and the connected flow emits the new value
   * once it commits.
   */
  suspend fun setConnected(value: Boolean) {
      context.vpnDataStore.edit { prefs ->
          prefs[VpnKeys.connectedKey] = value
      }
  }

  suspend fun setConnectStart(value: Long?) {
      context.vpnDataStore.edit { prefs ->
          if (value == null) {
              // Removing the key instead of storing a sentinel keeps connectStart null, matching
              // its nullable type.
              prefs.remove(VpnKeys.connectStartKey)
          } else {
              prefs[VpnKeys.connectStartKey] = value
          }
      }
  }

  /**
   * These key names are the stored identifiers, so renaming one leaves values saved under the old
   * name unread.
   */
  object VpnKeys {
      val connectedKey: Preferences.Key<Boolean> = booleanPreferencesKey("connected")
      val connectStartKey: Preferences.Key<Long> = longPreferencesKey("connect_start_elapsed")
      val selectedServerKey: Preferences.Key<String> = stringPreferencesKey("selected_server")
      val enabledAppsKey: Preferences.Key<String> = stringPreferencesKey("enabled_apps")
  }

}
