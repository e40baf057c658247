package app.feedback

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.android.gms.internal.play_billing.d5_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class FeedbackViewModel(app: Application) : AndroidViewModel(app) {

    val repository = FeedbackRepository()
    /**
     * uiState is the writable state. SubmitFeedbackAction and clearError both change it only
     * through FeedbackReducer.
     */
    val uiState = MutableStateFlow(FeedbackUiState())
    val state = d5_2.a(uiState)

    fun clearError() {
        uiState.update { FeedbackReducer.reduce(it, FeedbackEvent.Reset) }
    }
}
