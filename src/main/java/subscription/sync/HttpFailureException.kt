package subscription.sync

import retrofit2.Response

/** A non-2xx answer from the backend, with its error body when one could be read. */
class HttpFailureException(val code: Int, val body: String?) : Exception("HTTP $code")

/** The error body as text, or null when there is none or it can't be read. */
fun Response<*>.readErrorBody(): String? = runCatching { errorBody()?.string() }.getOrNull()
