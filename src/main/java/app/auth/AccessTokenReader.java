package app.auth;

/**
 * Supplies the stored token on demand.
 */
public final class AccessTokenReader implements kotlin.jvm.functions.Function0 {

    @Override
    public final Object invoke() {
        // Calls getToken on every invocation instead of keeping a value.
        return AuthPreferences.getToken();
    }
}
