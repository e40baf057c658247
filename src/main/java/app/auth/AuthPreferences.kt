package app.auth

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import net.norlatro.tunnels.data.auth.AuthResponse

/**
 * The session store: tokens and account fields in the "auth" preferences, and one flow that says
 * whether a session (an access token) is held.
 */
object AuthPreferences {

    lateinit var prefs: SharedPreferences
        private set

    private val signedInState = MutableStateFlow(false)

    /** True while an access token is stored. */
    val isSignedIn: StateFlow<Boolean> = signedInState.asStateFlow()
    val isLoggedIn: StateFlow<Boolean> get() = isSignedIn
    val signedIn: StateFlow<Boolean> get() = isSignedIn
    val authState: AuthPreferences get() = this

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("auth", Context.MODE_PRIVATE)
        signedInState.value = !getToken().isNullOrBlank()
    }

    /** The stored access token, or null before init or when none is held. */
    @JvmStatic
    fun getToken(): String? =
        if (::prefs.isInitialized) prefs.getString("access_token", null) else null

    fun refreshToken(): String? = prefs.getString("refresh_token", null)

    /** Stores a session; fields the response leaves null keep their stored values. */
    fun save(auth: AuthResponse) {
        prefs.edit()
            .putString("access_token", auth.accessToken)
            .putString("refresh_token", auth.refreshToken ?: refreshToken())
            .putString("plan", auth.plan ?: prefs.getString("plan", null))
            .putString("email", auth.email ?: prefs.getString("email", null))
            .putString("full_name", auth.fullName ?: prefs.getString("full_name", null))
            .commit()
        signedInState.value = auth.accessToken.isNotBlank()
    }

    /** Drops the session: tokens and account fields. */
    fun clear() {
        if (::prefs.isInitialized) prefs.edit().clear().commit()
        signedInState.value = false
    }

    /** The stored session, or null when no access token is held. */
    fun storedAuth(): AuthResponse? {
        val token = getToken()?.takeIf { it.isNotBlank() } ?: return null
        return AuthResponse(
            accessToken = token,
            refreshToken = refreshToken(),
            plan = prefs.getString("plan", null),
            email = prefs.getString("email", null),
            fullName = prefs.getString("full_name", null),
        )
    }
}
