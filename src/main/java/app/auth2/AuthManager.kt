/*
 * Signs a device in against the auth API and stores or wipes the resulting session. signInDevice
 * fetches an attestation nonce, posts device-login, and maps the HTTP result into an AuthState;
 * requestToken runs it on the IO dispatcher. saveAuth writes tokens, plan and email to the "auth"
 * preferences, copies the plan into "wireguard", and passes the response to AuthPreferences;
 * logout clears those same stores.
 */
package app.auth2

import android.content.Context
import vpn.viewmodel.TunnelRegistry
import app.auth.AuthPreferences
import app.auth.ApiServices
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.norlatro.tunnels.data.auth.AuthResponse
import net.norlatro.tunnels.data.deviceauth.DeviceApiError
import net.norlatro.tunnels.data.deviceauth.DeviceLoginRequest
import net.norlatro.tunnels.data.vpn.VpnKeyIdentity
import java.io.IOException

object AuthManager {

    val json = Gson()

    suspend fun requestToken(context: Context, deviceId: String): AuthState {
        // The sign-in runs on Dispatchers.IO, off the caller's thread.
        return withContext(Dispatchers.IO) {
            signInDevice(deviceId)
        }
    }

    /**
     * Device sign-in: the server's attestation nonce, then device-login with it. No integrity
     * token can be had here, so none is sent.
     */
    suspend fun signInDevice(deviceId: String): AuthState {
        return try {
            // If the nonce request fails or has no body, nonce stays null and login still goes
            // ahead without it.
            val nonce = ApiServices.authApi.attestationNonce().takeIf { it.isSuccessful }?.body()?.nonce
            val response = ApiServices.authApi.deviceLogin(DeviceLoginRequest(deviceId, attestationNonce = nonce))
            val auth = response.body()
            // A 2xx with an empty body falls through to the when below, so a 204 becomes
            // NetworkError "Server error (204). Please try again."
            if (response.isSuccessful && auth != null) return AuthState.Success(auth)
            // A missing or unparseable error body yields null instead of throwing.
            val error = runCatching { json.fromJson(response.errorBody()?.string(), DeviceApiError::class.java) }.getOrNull()
            val message = error?.message ?: error?.errors?.firstOrNull()
            when {
                response.code() == 403 -> message?.let { AuthState.AccountDisabled(it) } ?: AuthState.AccountDisabled()
                // Any other 4xx becomes ValidationError; a 422 with no server message reads
                // "Sign-in was refused (422)."
                response.code() in 400..499 -> AuthState.ValidationError(message ?: "Sign-in was refused (${response.code()}).")
                else -> AuthState.NetworkError(message ?: "Server error (${response.code()}). Please try again.")
            }
        } catch (e: IOException) {
            // Only IOException is caught here; other exceptions reach the caller.
            AuthState.NetworkError("Failed to connect. Please check your connection.")
        }
    }

    fun saveAuth(context: Context, auth: AuthResponse) {
        val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)
        val wgPrefs = context.getSharedPreferences("wireguard", Context.MODE_PRIVATE)

        val previousEmail = prefs.getString("email", null)
        // The previous account's tunnels and VPN key identity are wiped only when both emails are
        // non-blank and differ; a null stored email never triggers this.
        if (!previousEmail.isNullOrBlank() &&
            !auth.email.isNullOrBlank() &&
            previousEmail != auth.email
        ) {
            // Registry failures are swallowed, while clearLocalIdentity is not wrapped.
            runCatching { TunnelRegistry.clear(context) }
            VpnKeyIdentity.clearLocalIdentity(context)
        }

        // A null plan in the response keeps the stored plan instead of erasing it.
        val previousPlan = prefs.getString("plan", null)
        prefs.edit()
            .putString("access_token", auth.accessToken)
            .putString("refresh_token", auth.refreshToken)
            .putString("plan", auth.plan ?: previousPlan)
            .putString("email", auth.email)
            .apply()

        val previousWgPlan = wgPrefs.getString("user_plan", null)
        wgPrefs.edit().putString("user_plan", auth.plan ?: previousWgPlan).apply()

        runCatching {
            AuthPreferences.init(context)
            AuthPreferences.save(auth)
        }
    }


    fun logout(context: Context) {
        runCatching { TunnelRegistry.clear(context) }
        // The whole "auth" file is cleared, but only "user_plan" is removed from "wireguard".
        context.getSharedPreferences("auth", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("wireguard", Context.MODE_PRIVATE).edit().remove("user_plan").apply()
        VpnKeyIdentity.clearLocalIdentity(context)

        runCatching {
            AuthPreferences.init(context)
            AuthPreferences.clear()
        }
    }
}
