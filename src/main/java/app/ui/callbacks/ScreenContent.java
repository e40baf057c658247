package app.ui.callbacks;

import activation.ActivationViewModel;
import app.auth2.DeviceAuthViewModel;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.serialization.SerializationUtils;
import vpn.viewmodel.VpnViewModel;

/**
 * Composable content that renders VpnScreen with the captured actions, view models and enabled
 * flag.
 */
public final class ScreenContent implements Function2 {
    public final LogoutAction settings;
    public final OfferingLaunchAction actions;
    public final ActivationViewModel tunnelList;
    public final DeviceAuthViewModel state;
    public final boolean enabled;
    public final DarkThemeToggle callbacks;

    public ScreenContent(LogoutAction logoutAction, OfferingLaunchAction offeringLaunchAction, ActivationViewModel activationViewModel, DeviceAuthViewModel deviceAuthViewModel, boolean enabled, DarkThemeToggle darkThemeToggle, VpnViewModel vpnViewModel, int i) {
        this.settings = logoutAction;
        this.actions = offeringLaunchAction;
        this.tunnelList = activationViewModel;
        this.state = deviceAuthViewModel;
        this.enabled = enabled;
        this.callbacks = darkThemeToggle;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The flags passed to VpnScreen are derived from a fixed value, not from the incoming
        // integer argument.
        int flags = SerializationUtils.shuffleBits(4609);
        VpnScreenKt.VpnScreen(this.settings, this.actions, this.tunnelList, this.state, this.enabled, this.callbacks, composer, flags);
        return Unit.INSTANCE;
    }
}
