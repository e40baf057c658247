/*
 * Callback that sets the device auth UI state to a copy whose status is READY. It does this
 * through a compare-and-set loop on the view model's state flow.
 */
package app.ui.callbacks;

import app.auth2.DeviceAuthStatus;
import app.auth2.DeviceAuthUiState;
import app.auth2.DeviceAuthViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class MarkReadyAction implements Function0<Unit> {
    public final DeviceAuthViewModel viewModel;

    public MarkReadyAction(DeviceAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        MutableStateFlow uiState = viewModel.mutableUiState;
        // Repeat until the compare-and-set wins.
        while (true) {
            // A fresh read on each pass, so a write by another caller is not overwritten by a
            // stale copy.
            Object value = uiState.getValue();
            // compareAndSet fails if the value changed since it was read, and the copy is then
            // rebuilt from the newer value.
            if (uiState.compareAndSet(value, DeviceAuthUiState.copy((DeviceAuthUiState) value, DeviceAuthStatus.READY, null, 0, null, 0, true, false, null, 206))) {
                return Unit.INSTANCE;
            }
        }
    }
}
