package app.auth2

import android.content.Context
import vpn.viewmodel.TunnelRegistry
import app.auth.AuthPreferences
import json.JsonSerializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.norlatro.tunnels.data.auth.AuthResponse
import net.norlatro.tunnels.data.vpn.VpnKeyIdentity
import qc.Analytics

object AuthManager {

    val json = JsonSerializer()

    suspend fun requestToken(context: Context, deviceId: String): DeviceAttestation? {
        // applicationContext outlives the caller, so no Activity is held by the provider.
        val appContext = context.applicationContext

        ApplicationContextProvider(appContext)
        val challenges = SessionStore(
        )
        Analytics(
        )

        // The session wait runs on Dispatchers.IO, off the caller's thread.
        return withContext(Dispatchers.IO) {
            awaitSession(challenges)
        }
    }

    suspend fun awaitSession(network: SessionStore): DeviceAttestation? {
        return null
    }

    fun saveAuth(context: Context, auth: AuthResponse) {
        val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
        val wgPrefs = context.getSharedPreferences("wireguard", Context.MODE_PRIVATE)

        val previousEmail = prefs.getString("email", null)
        // Tunnels and the key identity are cleared only when both emails are non-blank and differ.
        // A first login or a blank email keeps them.
        if (!previousEmail.isNullOrBlank() &&
            !auth.email.isNullOrBlank() &&
            previousEmail != auth.email
        ) {
            runCatching { TunnelRegistry.clear(context) }
            VpnKeyIdentity.clearLocalIdentity(context)
        }

        // A null plan in the response keeps the stored plan instead of erasing it. A null email
        // removes the key.
        val previousPlan = prefs.getString("plan", null)
        prefs.edit()
            .putString("access_token", auth.accessToken)
            .putString("refresh_token", auth.refreshToken)
            .putString("plan", auth.plan ?: previousPlan)
            .putString("email", auth.email)
            .apply()

        val previousWgPlan = wgPrefs.getString("user_plan", null)
        wgPrefs.edit().putString("user_plan", auth.plan ?: previousWgPlan).apply()

        // AuthPreferences failures are swallowed, so the writes above still stand.
        runCatching {
            AuthPreferences.init(context)
            AuthPreferences.save(auth)
        }
    }


    fun logout(context: Context) {
        // A failure clearing tunnels does not stop the rest. In wireguard prefs only user_plan is
        // removed.
        runCatching { TunnelRegistry.clear(context) }
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("wireguard", Context.MODE_PRIVATE).edit().remove("user_plan").apply()
        VpnKeyIdentity.clearLocalIdentity(context)

        runCatching {
            AuthPreferences.init(context)
            AuthPreferences.clear()
        }
    }
}
