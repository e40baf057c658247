package net.norlatro.tunnels.sync

/** The server's resource versions; a resource whose version moved is stale on this device. */
data class SyncManifestResponse(
    val protocolVersion: Int = 1,
    val schemaEpoch: Long = 0,
    val ownerResourceVersions: Map<String, Long> = emptyMap(),
    val globalResourceVersions: Map<String, Long> = emptyMap()
)
