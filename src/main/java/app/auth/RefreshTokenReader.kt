package app.auth

/**
 * Reads the stored refresh token, or null when none exists.
 */
internal class RefreshTokenReader : Function0<String?> {

    /**
     * Read on every call; a blank stored token comes back as is, not as null.
     */
    override fun invoke(): String? = AuthPreferences.prefs.getString("refresh_token", null)
}
