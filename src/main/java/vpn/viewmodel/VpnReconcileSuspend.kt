/*
 * Builds a new VpnReconciliationManager on each call and returns its reconcile result.
 */
package vpn.viewmodel

import android.app.Application
import net.norlatro.tunnels.data.vpn.VpnReconciliationManager

suspend fun VpnReconcileSuspend(application: Application) = VpnReconciliationManager(application).reconcile()
