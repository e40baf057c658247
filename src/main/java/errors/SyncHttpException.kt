package errors

/** A sync request that the backend answered with a non-2xx status (or an empty body). */
class SyncHttpException(val code: Int, message: String) : Exception("$message (HTTP $code)")
