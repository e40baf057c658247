/*
 * Returns the app's package name as its string key.
 */
package app.ui

import vpn.viewmodel.IranianAppInfo

val PackageNameKey: (IranianAppInfo) -> String = { it.packageName }
