/*
 * Holds one account's profile; nearly every field is nullable, so readers must handle absent
 * values.
 */
package net.norlatro.tunnels.data.auth

data class UserProfile(
    val id: String?,
    val email: String?,
    val fullName: String?,
    val isEmailVerified: Boolean = false,
    val createdAt: String?,
    val lastLoginAt: String?,
    val isAccountActive: Boolean? = null,
    val subscription: Subscription?,
    val usage: UsageInfo? = null
)
