package app.feedback

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class FeedbackViewModel(app: Application) : AndroidViewModel(app) {

    internal val repository = FeedbackRepository()
    /**
     * uiState is the writable state. SubmitFeedbackAction and clearError both change it only
     * through FeedbackReducer.
     */
    val uiState = MutableStateFlow(FeedbackUiState())
    val state = uiState.asStateFlow()

    /** Drops the error; the typed text stays. */
    fun clearError() {
        uiState.update { FeedbackReducer.reduce(it, FeedbackEvent.TextChanged(it.text)) }
    }

    /** Closes the sheet's form: the text, phase and error start afresh. */
    fun dismiss() = uiState.update { FeedbackReducer.reduce(it, FeedbackEvent.Reset) }
}
