package net.norlatro.tunnels.data.vpn

import app.auth.ApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import retrofit2.Response
import com.google.gson.Gson

/**
 * Turns VPN API responses (or failures) into [VpnCallResult]s, so callers
 * never see an exception or a raw response: two GETs (config + state) and
 * one POST (register key).
 */
object VpnRepository {
    private val gson: Gson = Gson()

    /**
     * Runs [block] on the IO dispatcher, converting any non-2xx HTTP response
     * (see [parseError]) or IOException/other exception into the matching
     * [VpnCallResult] arm. A successful response with an empty body is
     * reported as [VpnCallResult.Unreachable], not as a rejection.
     */
    private suspend fun <T> call(
        block: suspend () -> Response<T>,
    ): VpnCallResult<T> = withContext(Dispatchers.IO) {
        try {
            val response = block()
            val body = response.body()
            when {
                response.isSuccessful && body != null -> VpnCallResult.Ok(body)
                response.isSuccessful -> VpnCallResult.Unreachable("empty response body")
                else -> parseError(response)
            }
        } catch (e: IOException) {
            // Only the exception class name is kept, for example "SocketTimeoutException", not its
            // message.
            VpnCallResult.Unreachable(e.javaClass.simpleName)
        } catch (e: Exception) {
            // Unexpected, non-network failure; reported the same way as a network failure.
            VpnCallResult.Unreachable(e.javaClass.simpleName)
        }
    }

    /**
     * Builds a [VpnCallResult.Rejected] from a non-2xx response, taking the
     * code/action/message/retryable/correlationId fields from the error body
     * parsed as [ApiErrorDto] and falling back to defaults derived from the
     * HTTP status code when the body is missing or unparseable.
     */
    private fun <T> parseError(response: Response<T>): VpnCallResult<Nothing> {
        // Reading the error body can throw. Catching it here keeps the result a Rejected with
        // status-based defaults, instead of letting call's handler turn it into Unreachable.
        val errorText = try {
            response.errorBody()?.string()
        } catch (t: Throwable) {
            null
        }
        val apiError = errorText?.let {
            // Malformed JSON gives null. Each field then falls back on its own, so a parsed body
            // that lacks code still gets the status default.
            runCatching { gson.fromJson(it, ApiErrorDto::class.java) }.getOrNull()
        }
        val httpCode = response.code()
        return VpnCallResult.Rejected(
            status = httpCode,
            code = apiError?.code ?: when (httpCode) {
                // With no usable body, 503 gives TEMPORARY_SERVER_FAILURE, RETRY and retryable
                // true, while 404 gives UNKNOWN, NONE and false.
                401 -> "AUTH_REQUIRED"
                429 -> "RATE_LIMITED"
                in 500..599 -> "TEMPORARY_SERVER_FAILURE"
                else -> "UNKNOWN"
            },
            action = apiError?.action ?: when (httpCode) {
                401 -> "LOGIN_REQUIRED"
                429, in 500..599 -> "RETRY"
                else -> "NONE"
            },
            message = apiError?.message ?: apiError?.error,
            retryable = apiError?.retryable ?: (httpCode == 429 || httpCode in 500..599),
            correlationId = apiError?.correlationId,
        )
    }

    suspend fun getConfig(): VpnCallResult<VpnConfigDto> =
        call { ApiServices.vpnApi.getConfig() }

    suspend fun getState(keyFingerprint: String?): VpnCallResult<VpnStateDto> =
        call { ApiServices.vpnApi.getState(keyFingerprint) }

    suspend fun registerKey(publicKey: String, deviceId: String, appVersion: String, platform: String): VpnCallResult<VpnStateDto> =
        call {
            // The request is built inside the lambda, so it runs on the IO dispatcher within
            // call's try.
            ApiServices.vpnApi.registerKey(
                RegisterVpnKeyBody(
                    publicKey = publicKey,
                    deviceId = deviceId,
                    appVersion = appVersion,
                    platform = platform,
                ),
            )
        }
}
