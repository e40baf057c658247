package subscription.sync

import vpn.viewmodel.TunnelLog

internal class LogFunction {
    operator fun invoke(p1: String) {
        // Every message goes to the process-wide TunnelLog.instance.
        TunnelLog.instance.log(p1)
    }
}
