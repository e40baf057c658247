/*
 * Calls the view model's reconcileBeforeConnect and returns whatever that call returns.
 */
package vpn.viewmodel

import android.app.Application

suspend fun StartTunnelPreflightSuspend(viewModel: VpnViewModel, application: Application) =
    viewModel.reconcileBeforeConnect(application)
