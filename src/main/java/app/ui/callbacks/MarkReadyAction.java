package app.ui.callbacks;

import app.auth2.DeviceAuthStatus;
import app.auth2.DeviceAuthUiState;
import app.auth2.DeviceAuthViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Sets the status to READY and the retry count to 0 in one atomic update of the UI state.
 */
public final class MarkReadyAction implements Function0<Unit> {
    public final DeviceAuthViewModel state;

    public MarkReadyAction(DeviceAuthViewModel state) {
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        DeviceAuthViewModel deviceAuthViewModel = this.state;
        MutableStateFlow flagStore = deviceAuthViewModel.mutableUiState;
        // Repeat until the compare-and-set wins.
        while (true) {
            Object value = flagStore.getValue();
            // All other fields come from the value just read, so a lost race is retried against
            // the newer state.
            if (flagStore.compareAndSet(value, DeviceAuthUiState.copy((DeviceAuthUiState) value, DeviceAuthStatus.READY, null, 0, null, 0, true, false, null, 206))) {
                return Unit.INSTANCE;
            }
        }
    }
}
