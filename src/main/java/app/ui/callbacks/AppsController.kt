package app.ui.callbacks

/** What VpnScreen hands the Apps tab: its view model (catalog, routed set, refresh, toggle, store link). */
typealias AppsController = vpn.viewmodel.EnabledAppsViewModel
