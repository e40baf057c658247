/*
 * Callback that starts a config fetch on the device auth view model unless one is already marked
 * as running in its UI state.
 */
package app.ui.callbacks;

import app.auth2.DeviceAuthViewModel;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class LoadIfNotLoadedAction implements Function0<Unit> {
    public final DeviceAuthViewModel viewModel;

    public LoadIfNotLoadedAction(DeviceAuthViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        // A tap made while configFetching is true does nothing.
        if (!viewModel.mutableUiState.getValue().configFetching) {
            viewModel.fetchMissingConfig();
        }
        return Unit.INSTANCE;
    }
}
