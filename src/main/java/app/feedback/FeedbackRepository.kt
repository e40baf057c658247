/*
 * Sends one feedback message through the feedback API and turns every outcome, whether an HTTP
 * status or a thrown exception, into a FeedbackResult for the reducer. Cancellation is the one
 * case rethrown.
 */
package app.feedback

import app.auth.ApiServices
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException
import net.norlatro.tunnels.data.support.FeedbackRequest

internal class FeedbackRepository {

    suspend fun submitFeedback(
        text: String,
        appVersion: String,
        locale: String,
    ): FeedbackResult {
        return try {
            val response = ApiServices.feedbackApi().sendFeedback(
                FeedbackRequest(
                    message = text,
                    appVersion = appVersion,
                    deviceLocale = locale,
                ),
            )
            val body = response.body()
            val code = response.code()
            when {
                // Success needs a 2xx status, a non-null body and body.success. A 200 whose body
                // has success false falls through to the code checks and ends as UnknownError,
                // since 200 is outside 400..599.
                response.isSuccessful && body != null && body.success ->
                    FeedbackResult.Success(ticketId = body.ticketId)

                code == 401 -> FeedbackResult.Unauthorized
                code == 429 -> FeedbackResult.RateLimited
                // Order matters: 401 and 429 are matched before the range, so 404 or 503, for
                // example, become ServerError.
                code in 400..599 -> FeedbackResult.ServerError(code = code)
                else -> FeedbackResult.UnknownError
            }
        } catch (e: SocketTimeoutException) {
            // SocketTimeoutException and UnknownHostException are both IOExceptions, so all three
            // of these branches give NetworkError.
            FeedbackResult.NetworkError
        } catch (e: UnknownHostException) {
            FeedbackResult.NetworkError
        } catch (e: IOException) {
            FeedbackResult.NetworkError
        } catch (e: CancellationException) {
            // This must stay before the Exception catch, which would otherwise swallow coroutine
            // cancellation as UnknownError.
            throw e
        } catch (e: Exception) {
            FeedbackResult.UnknownError
        }
    }
}
