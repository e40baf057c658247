package app.auth

import java.util.UUID
import td.b0_2
import td.s_2
import yd.f_2

/**
 * Adds the correlation, app version and device identity headers to every request.
 *
 * A fresh X-Correlation-Id is generated per request. X-Device-Id is
 * obtained from [deviceIdProvider].
 */
internal class RequestHeaderInterceptor(
    private val deviceIdProvider: DeviceIdProvider,
) : s_2 {

    override fun a(chain: f_2): b0_2 {
        val requestWithHeaders = chain.e
            .b()
            .apply {
                // A dashless UUID is 32 hex characters, generated anew for every request passing
                // through.
                c("X-Correlation-Id", UUID.randomUUID().toString().replace("-", ""))
                c("X-App-Version", "1.2.0")
                // The provider is called per request, so a changed device id applies from the next
                // request.
                c("X-Device-Id", deviceIdProvider())
            }
            .a()
        return chain.b(requestWithHeaders)
    }
}
