/*
 * Closes the feedback flow by resetting the support view model's state and then clearing the
 * feedback view model's error.
 */
package app.ui;

import app.feedback.FeedbackViewModel;
import app.feedback.SupportUiState;
import app.feedback.SupportViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CloseFeedbackAction implements Function0 {
    public final SupportViewModel supportViewModel;
    public final FeedbackViewModel feedbackViewModel;

    public CloseFeedbackAction(FeedbackViewModel feedbackViewModel, SupportViewModel supportViewModel) {
        this.supportViewModel = supportViewModel;
        this.feedbackViewModel = feedbackViewModel;
    }

    @Override
    public final Object invoke() {
        // The flow is swapped in place through compareAndSet, so if another writer changes it
        // between getValue and compareAndSet, the swap fails and the loop re-reads instead of
        // overwriting that write.
        MutableStateFlow supportState = this.supportViewModel.mutableState;
        Object value;
        // Retry until the state is replaced atomically with a copy that keeps the prompt and clears the flag.
        do
            value = supportState.getValue();
        while (!supportState.compareAndSet(value, SupportUiState.copy$default((SupportUiState) value, null, false, 1)));
        // Runs only after the support state swap has succeeded.
        this.feedbackViewModel.clearError();
        return Unit.INSTANCE;
    }
}
