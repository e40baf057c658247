/*
 * Adapts one app and its click handler into a composable lambda that draws that app's row.
 */
package app.ui

import androidx.compose.runtime.Composable
import vpn.viewmodel.IranianAppInfo

class AppRowContent(
    private val app: IranianAppInfo,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        drawAppRow(app, onClick)
    }
}
