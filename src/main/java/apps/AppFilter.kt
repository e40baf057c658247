package apps

/** The Apps tab's view model, under the name the app row's toggle casts to. */
typealias AppFilter = vpn.viewmodel.EnabledAppsViewModel
