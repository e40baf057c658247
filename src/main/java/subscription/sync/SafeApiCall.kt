/*
 * Runs a Retrofit call and turns every outcome into a Result, logging failures to TunnelLog under
 * name.
 */
package subscription.sync

import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response
import vpn.viewmodel.TunnelLog

internal suspend fun <T> call(name: String, block: suspend () -> Response<T>): Result<T> {
    return try {
        val response = block()
        val okHttpResponse = response.raw()
        val code = okHttpResponse.code
        // Success needs a 2xx status and a non-null body; a 2xx answer with no body still fails.
        if (okHttpResponse.isSuccessful) {
            val body = response.body()
            if (body != null) Result.success(body) else Result.failure(Exception("Empty response from server"))
        } else {
            TunnelLog.instance.log("[Subscription] WARN $name call returned HTTP $code")
            Result.failure(HttpFailureException(code, response.readErrorBody()))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        TunnelLog.instance.log("[Subscription] WARN $name call threw: ${e::class.simpleName}: ${e.message}")
        Result.failure(Exception("Error communicating with the server"))
    }
}
