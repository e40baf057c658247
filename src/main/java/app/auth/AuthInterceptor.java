package app.auth;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Attaches the stored token as a bearer Authorization header to each outgoing request when one
 * is present and not blank.
 */
public final class AuthInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String token = AuthPreferences.getToken();

        Request request = chain.request();
        // Without a usable token the request goes out as it was, with no Authorization header
        // added.
        if (token != null && !kotlin.text.StringsKt.isBlank(token)) {
            Request.Builder builder = request.newBuilder();
            builder.header("Authorization", "Bearer ".concat(token));
            // The header goes on a rebuilt request, and that copy is what is passed on.
            request = builder.build();
        }
        return chain.proceed(request);
    }
}
