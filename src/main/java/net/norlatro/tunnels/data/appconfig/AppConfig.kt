package net.norlatro.tunnels.data.appconfig

/** The app's remote settings: ads switch, latest version, apps catalog version, download link. */
data class AppConfig(
    val adsEnabled: Boolean = true,
    val version: String,
    val appsVersion: String = "",
    val downloadUrl: String = "",
    val releaseNotes: String? = null
)
