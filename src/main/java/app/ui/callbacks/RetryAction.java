package app.ui.callbacks;

import androidx.lifecycle.ViewModelKt;
import app.auth2.DeviceAuthUiState;
import app.auth2.DeviceAuthViewModel;
import app.auth2.RetryLoadConfigJob;
import app.flow.FlagStore;
import app.functions.Function0;
import app.primitives.Unit;
import app.scope.BuildersKt;

/**
 * Increments the retry count in the UI state, then launches a RetryLoadConfigJob in the view
 * model's scope.
 */
public final class RetryAction implements Function0 {
    public final DeviceAuthViewModel state;

    public RetryAction(DeviceAuthViewModel state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        DeviceAuthViewModel deviceAuthViewModel = this.state;
        FlagStore flagStore = deviceAuthViewModel.mutableUiState;
        // Bump the retry count, repeating until the compare-and-set wins.
        while (true) {
            Object value = flagStore.getValue();
            DeviceAuthUiState deviceAuthUiState = (DeviceAuthUiState) value;
            // The copy is built from the value read in this pass. If another update lands first,
            // the set fails and the count is recomputed, so no increment is lost.
            if (flagStore.compareAndSet(value, DeviceAuthUiState.copy(deviceAuthUiState, null, null, 0, null, deviceAuthUiState.retryCount + 1, false, false, null, 239))) {
                break;
            }
        }
        BuildersKt.launch(ViewModelKt.getViewModelScope(deviceAuthViewModel), null, null, new RetryLoadConfigJob(deviceAuthViewModel, null), 3);
        return Unit.INSTANCE;
    }
}
