/*
 * Callback that, when invoked, asks the VPN view model to start the tunnel, passing true.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import vpn.viewmodel.VpnViewModel;

public final class EnableAction implements Function0 {
    public final VpnViewModel target;

    public EnableAction(VpnViewModel vpnViewModel) {
        this.target = vpnViewModel;
    }

    @Override
    public final Object invoke() {
        this.target.startTunnel(true);
        return Unit.INSTANCE;
    }
}
