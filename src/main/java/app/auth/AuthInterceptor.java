package app.auth;

import java.io.IOException;

import td.b0_2;
import td.s_2;
import td.x_2;
import yd.f_2;

/**
 * Attaches the stored token as a bearer Authorization header to each outgoing request when one
 * is present and not blank.
 */
public final class AuthInterceptor implements s_2 {

    @Override
    public final b0_2 a(f_2 chain) throws IOException {
        String token = AuthPreferences.getToken();

        x_2 request = chain.e;
        // Without a usable token the request goes out as it was, with no Authorization header
        // added.
        if (token != null && !fc.r_2.D(token)) {
            x_2.a_2 builder = request.b();
            builder.c("Authorization", "Bearer ".concat(token));
            // The header goes on a rebuilt request, and that copy is what is passed on.
            request = builder.a();
        }
        return chain.b(request);
    }
}
