package app.ui

import vpn.viewmodel.IranianAppInfo

/**
 * Maps each app to its packageName, not to a display name.
 */
val AppNameMapper: (IranianAppInfo) -> String = { it.packageName }
