/*
 * Retrofit interface that posts a FeedbackRequest as the request body and returns the wrapped
 * FeedbackResponse.
 */
package net.norlatro.tunnels.data.support

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.POST

interface FeedbackApi {
    @POST("api/Feedback")
    suspend fun sendFeedback(@Body request: FeedbackRequest): Response<FeedbackResponse>
}
