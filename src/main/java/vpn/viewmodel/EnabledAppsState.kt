package vpn.viewmodel

/**
 * The Apps tab's state: the routed package set (saved as the `enabled_apps` prefs, which
 * TunnelRegistry reads on connect), the catalog joined with the installed apps, and the load state.
 */
data class EnabledAppsState(
    val packages: Set<String> = emptySet(),
    val apps: List<IranianAppInfo> = emptyList(),
    val loading: Boolean = false,
    val message: String? = null,
) {
    /** The routed set, as the app list reads it. */
    val enabledPackages: Set<String> get() = packages
    val selectedPackages: Set<String> get() = packages
}

/** The name the app list reads the state under. */
typealias AppsState = EnabledAppsState
