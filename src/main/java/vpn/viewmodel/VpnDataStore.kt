package vpn.viewmodel

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/** The connection flags of VpnPreferences (connected, connect start, selected server). */
val Context.vpnDataStore by preferencesDataStore(name = "safetunnels_vpn_prefs")
