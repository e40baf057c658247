/*
 * Keys each app by package name, so two entries sharing a package name would produce duplicate
 * keys.
 */
package app.ui

import vpn.viewmodel.IranianAppInfo

// -------------------------------------------------------------------
// Content Items (Lazy List)
// -------------------------------------------------------------------
class ItemIdSelector : Function1<vpn.viewmodel.IranianAppInfo, String> {
    override fun invoke(app: vpn.viewmodel.IranianAppInfo): String = app.packageName
}
