/*
 * Stops the tunnel by passing a stop request to TunnelRegistry with the application.
 */
package vpn.viewmodel

import android.app.Application

class StopTunnelCoroutine(
    val app: Application,
) {
    suspend fun run(){
        stopTunnelGracefully()
    }

    private fun stopTunnelGracefully() {
        TunnelRegistry.sendStop(app)
    }
}
