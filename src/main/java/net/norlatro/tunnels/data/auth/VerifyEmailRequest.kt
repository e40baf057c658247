/*
 * Pairs an email with a code; neither field may be null.
 */
package net.norlatro.tunnels.data.auth

data class VerifyEmailRequest(
    val email: String,
    val code: String
)
