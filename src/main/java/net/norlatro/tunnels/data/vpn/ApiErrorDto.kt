package net.norlatro.tunnels.data.vpn

/** Error body returned by the API. */
data class ApiErrorDto(
    val code: String? = null,
    val message: String? = null,
    val correlationId: String? = null,
    val retryable: Boolean = false,
    val action: String? = null,
    val error: String? = null,
    val errors: List<String>? = null
)
