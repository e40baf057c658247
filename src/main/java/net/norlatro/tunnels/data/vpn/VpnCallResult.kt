package net.norlatro.tunnels.data.vpn

/**
 * The out variance plus Nothing lets Rejected and Unreachable stand for a result of any type.
 */
sealed class VpnCallResult<out T> {
    data class Ok<T>(val value: T) : VpnCallResult<T>()

    /** Backend answered with an error. */
    data class Rejected(
        val status: Int,
        val code: String,
        val action: String,
        val message: String?,
        val retryable: Boolean,
        val correlationId: String?,
    ) : VpnCallResult<Nothing>()

    /** The backend could not be reached. */
    data class Unreachable(val cause: String) : VpnCallResult<Nothing>()
}
