/*
 * Callback that raises the retry count in the device auth UI state and then asks the view model to
 * reload its config.
 */
package app.ui.callbacks;

import app.auth2.DeviceAuthUiState;
import app.auth2.DeviceAuthViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class RetryAction implements Function0<Unit> {
    public final DeviceAuthViewModel viewModel;

    public RetryAction(DeviceAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        MutableStateFlow uiState = viewModel.mutableUiState;
        // Bump the retry count, repeating until the compare-and-set wins.
        while (true) {
            // Reads again on each pass, so a concurrent change is built on and not lost.
            Object value = uiState.getValue();
            DeviceAuthUiState deviceAuthUiState = (DeviceAuthUiState) value;
            // The count comes from the value just read. For example, a retryCount of 2 is stored
            // as 3.
            if (uiState.compareAndSet(value, DeviceAuthUiState.copy(deviceAuthUiState, null, null, 0, null, deviceAuthUiState.retryCount + 1, false, false, null, 239))) {
                break;
            }
        }
        // Runs only after the loop has stored the new count, so the reload starts with the updated
        // state.
        viewModel.retryLoadConfig();
        return Unit.INSTANCE;
    }
}
