/*
 * Holds the support screen's UI state and routes user actions to SupportPreferences and the review
 * manager. Storage work runs in viewModelScope and is cancelled when the ViewModel is cleared.
 * State changes go through mutableState.update and are exposed read-only as state.
 */
package app.feedback

import android.app.Activity
import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import vpn.viewmodel.TunnelLog

class SupportViewModel(application: Application) : AndroidViewModel(application) {
    internal val preferences = SupportPreferences(application)
    private val reviewManager = ReviewManagerHolder(application)

    @JvmField internal val mutableState = MutableStateFlow(SupportUiState())
    internal val state: StateFlow<SupportUiState> = mutableState.asStateFlow()

    init {
        // Runs asynchronously, so a snapshot read right after construction may not yet see the
        // seeded timestamp.
        viewModelScope.launch {
            val nowMillis = System.currentTimeMillis()
            preferences.ensureInstallTimestampSeeded(nowMillis)
        }
    }

    fun dismissPrompt(choice: String) {
        val type =
            when (mutableState.value.activeSmartPrompt) {
                PromptType.REVIEW -> PromptType.REVIEW
                PromptType.SHARE -> PromptType.SHARE
                null -> return
            }
        // The prompt is hidden before the write, so it disappears at once even if recording is
        // slow or fails.
        mutableState.update { it.copy(activeSmartPrompt = null) }
        viewModelScope.launch {
            val nowMillis = System.currentTimeMillis()
            preferences.recordPromptDecision(
                RecordPromptDismissalAction(nowMillis, type, choice),
            )
        }
    }

    var reviewFlowStarted: Boolean = false
        internal set

    fun setFeedbackPending(isPending: Boolean) {
        // Pending feedback dismisses any active prompt with code "feedback" and shows the sheet;
        // false hides it.
        if (isPending) dismissPrompt(choice = "feedback")
        mutableState.update { it.copy(showFeedbackSheet = isPending) }
    }

    fun requestReview(activity: Activity, trigger: String) {
        TunnelLog.instance.log(
            "[Support] rate_flow_triggered source=$trigger"
        )
        reviewManager.requestReview(activity, onComplete = OpenPlayStoreAction(activity))
    }

    /** Shows (true) or hides (false) the feedback sheet, as [setFeedbackPending]. */
    fun setVisible(visible: Boolean) = setFeedbackPending(visible)

    /** Decides whether a smart prompt (review or share) is due now; [force] lets share through early. */
    fun evaluateSmartPrompt(force: Boolean = false) {
        // Each call launches a separate evaluation, so overlapping calls can run at the same time.
        viewModelScope.launch { SmartPromptEvaluation(this@SupportViewModel, force).evaluate() }
    }
}
