/*
 * Sends the feedback text, app version and locale through the view model's repository, then passes
 * the result to the reducer to update the form state.
 */
package app.feedback

import android.app.Application
import java.util.Locale
import kotlinx.coroutines.flow.update

internal class SubmitFeedbackAction(
    private val viewModel: FeedbackViewModel,
    private val text: String,
) {
    suspend fun submit() {
        val context = viewModel.getApplication<Application>()
        // A failed lookup and a null versionName both fall back to "1.0".
        val appVersion = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "1.0"
        val result =
            viewModel.repository.submitFeedback(
                text = text,
                appVersion = appVersion,
                locale = Locale.getDefault().toLanguageTag(),
            )
        viewModel.uiState.update { FeedbackReducer.reduce(it, FeedbackEvent.ResultReceived(result)) }
    }
}
