package net.norlatro.tunnels.data.auth

/** Body of a push token registration. */
data class RegisterPushTokenRequest(
    val fcmToken: String
)
