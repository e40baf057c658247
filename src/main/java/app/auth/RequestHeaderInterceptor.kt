package app.auth

import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the correlation, app version and device identity headers to every request.
 *
 * A fresh X-Correlation-Id is generated per request that carries none. X-Device-Id is
 * obtained from [deviceIdProvider].
 */
internal class RequestHeaderInterceptor(
    private val deviceIdProvider: DeviceIdProvider,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestWithHeaders = chain.request()
            .newBuilder()
            .apply {
                // A dashless UUID is 32 hex characters, generated for every request passing
                // through without one (a push's sync keeps the id it was sent with).
                if (chain.request().header("X-Correlation-Id") == null) header("X-Correlation-Id", UUID.randomUUID().toString().replace("-", ""))
                header("X-App-Version", "1.2.0")
                // The provider is called per request, so a changed device id applies from the next
                // request.
                header("X-Device-Id", deviceIdProvider())
            }
            .build()
        return chain.proceed(requestWithHeaders)
    }
}
