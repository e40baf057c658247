/*
 * Parsed manifest data: protocol compatibility, schema epoch, and owner and global resource
 * versions.
 */
package app.sync

data class ParsedManifest(
    val protocolVersion: Int,
    val isProtocolCompatible: Boolean,
    val schemaEpoch: Long,
    val ownerResourceVersions: Map<String, Long>,
    val globalResourceVersions: Map<String, Long>
)
