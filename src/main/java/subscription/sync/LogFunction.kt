/*
 * Sends a message string to TunnelLog's shared log instance.
 */
package subscription.sync

import vpn.viewmodel.TunnelLog

internal class LogFunction {
    operator fun invoke(message: String) {
        TunnelLog.instance.log(message)
    }
}
