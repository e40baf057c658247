/*
 * Suspending call that passes the application to TunnelRegistry.applyConfig and returns nothing.
 */
package vpn.viewmodel

import android.app.Application

suspend fun BrowserVpnApplySuspend(application: Application) {
    TunnelRegistry.applyConfig(application)
}
