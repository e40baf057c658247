package app.ui

import vpn.viewmodel.IranianAppInfo

/** A click on an app of the protected row: its package goes to the toggle (which removes it). */
class ProtectedAppClickAction(
    private val onAppClick: ToggleAppReference,
    private val app: IranianAppInfo,
) : () -> Unit {
    override fun invoke() {
        onAppClick(app.packageName)
    }
}
