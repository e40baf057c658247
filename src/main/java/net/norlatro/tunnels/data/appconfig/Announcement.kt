package net.norlatro.tunnels.data.appconfig

/** A message from the backend, shown as a notification at start-up. */
data class Announcement(
    val id: String,
    val title: String,
    val body: String
)
