/*
 * Holds an error message and a list of errors, each null unless given.
 */
package net.norlatro.tunnels.data.deviceauth

data class DeviceApiError(
    val message: String? = null,
    val errors: List<String>? = null
)
