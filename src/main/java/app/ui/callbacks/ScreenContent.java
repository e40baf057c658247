/*
 * Holds values captured by a parent composable. Each time Compose calls invoke with a Composer,
 * they are handed to VpnScreen in the order they were stored, and Unit is returned.
 */
package app.ui.callbacks;

import activation.ActivationViewModel;
import app.auth2.DeviceAuthViewModel;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.serialization.SerializationUtils;
import vpn.viewmodel.VpnViewModel;

/**
 * Composable content that renders VpnScreen with the captured actions, view models and dark theme
 * flag.
 */
public final class ScreenContent implements Function2 {
    public final LogoutAction onLogout;
    public final OfferingLaunchAction onPurchase;
    public final ActivationViewModel activationViewModel;
    public final DeviceAuthViewModel deviceAuthViewModel;
    public final boolean darkTheme;
    public final DarkThemeToggle onToggleDarkTheme;

    /**
     * Stores the two actions, two view models, theme flag and toggle, which invoke passes on
     * unchanged.
     */
    public ScreenContent(LogoutAction logoutAction, OfferingLaunchAction offeringLaunchAction, ActivationViewModel activationViewModel, DeviceAuthViewModel deviceAuthViewModel, boolean darkTheme, DarkThemeToggle darkThemeToggle, VpnViewModel vpnViewModel, int i) {
        this.onLogout = logoutAction;
        this.onPurchase = offeringLaunchAction;
        this.activationViewModel = activationViewModel;
        this.deviceAuthViewModel = deviceAuthViewModel;
        this.darkTheme = darkTheme;
        this.onToggleDarkTheme = darkThemeToggle;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The Composer that VpnScreen renders into.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The change flags passed to VpnScreen come from a fixed constant run through
        // updateChangedFlags.
        int flags = SerializationUtils.updateChangedFlags(4609);
        VpnScreenKt.VpnScreen(this.onLogout, this.onPurchase, this.activationViewModel, this.deviceAuthViewModel, this.darkTheme, this.onToggleDarkTheme, composer, flags);
        return Unit.INSTANCE;
    }
}
