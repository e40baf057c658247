/*
 * Calls TunnelRegistry.applyConfig and then refresh; refresh starts only after applyConfig
 * completes.
 */
package vpn.viewmodel

import android.app.Application

suspend fun VpnApplySuspend(application: Application) {
    TunnelRegistry.applyConfig(application)
    TunnelRegistry.refresh(application)
}
