/*
 * Carries one non-null push token that is to be unregistered.
 */
package net.norlatro.tunnels.data.auth

data class UnregisterPushTokenRequest(
    val token: String
)
