/*
 * Registration result; id, email and message may each be null.
 */
package net.norlatro.tunnels.data.auth

data class RegisterResponse(
    val userId: String?,
    val email: String?,
    val message: String?
)
