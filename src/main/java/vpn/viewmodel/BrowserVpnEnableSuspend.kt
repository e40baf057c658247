/*
 * Suspending call that passes the application to TunnelRegistry.refresh and returns nothing.
 */
package vpn.viewmodel

import android.app.Application

suspend fun BrowserVpnEnableSuspend(application: Application) {
    TunnelRegistry.refresh(application)
}
