/*
 * Profile update; name, current and new password are each optional.
 */
package net.norlatro.tunnels.data.auth

data class UpdateProfileRequest(
    val fullName: String?,
    val currentPassword: String?,
    val newPassword: String?
)
