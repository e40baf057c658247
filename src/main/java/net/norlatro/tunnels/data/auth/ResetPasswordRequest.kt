/*
 * Password reset input: email, code and new password, none nullable.
 */
package net.norlatro.tunnels.data.auth

data class ResetPasswordRequest(
    val email: String,
    val code: String,
    val newPassword: String
)
