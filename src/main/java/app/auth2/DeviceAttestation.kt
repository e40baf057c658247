/*
 * Holds an attestation token together with its challenge string.
 */
package app.auth2

data class DeviceAttestation(
    val token: String,
    val challenge: String,
)
