package app.ui.callbacks;

import app.auth2.DeviceAuthUiState;
import app.auth2.DeviceAuthViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Launches a FetchMissingConfigJob in the view model's scope unless a config fetch is already
 * marked in progress.
 */
public final class LoadIfNotLoadedAction implements Function0<Unit> {
    public final DeviceAuthViewModel state;

    public LoadIfNotLoadedAction(DeviceAuthViewModel state) {
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        DeviceAuthViewModel deviceAuthViewModel = this.state;
        // While configFetching is true in the current UI state, no second fetch is started.
        if (!((DeviceAuthUiState) deviceAuthViewModel.mutableUiState.getValue()).configFetching) {
            deviceAuthViewModel.fetchMissingConfig();
        }
        return Unit.INSTANCE;
    }
}
