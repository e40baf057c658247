package app.sync

import net.norlatro.tunnels.sync.SyncManifestResponse
import vpn.viewmodel.TunnelLog

/**
 * One sync pass: fetch the manifest, plan which resources are stale, run their sessions through
 * the pipeline, and store each version a session applied.
 */
object SyncEngine {

    /** The newest manifest protocol this client understands. */
    const val SUPPORTED_PROTOCOL_VERSION = 1

    suspend fun performSync(
        reason: ExecutionReason,
        syncId: String,
        pendingKeys: Set<String>,
        retryPolicy: RetryPolicy
    ): ExecutionOutcome {
        val manifest = ManifestDownloader.fetchManifest(syncId).getOrElse { e ->
            TunnelLog.log("[Sync] Manifest fetch failed: ${e.message} correlationId=$syncId")
            return ExecutionOutcome.Failure(reason, e)
        }
        val parsed = parse(manifest)
        if (!parsed.isProtocolCompatible) {
            TunnelLog.log("[Sync] Manifest protocol ${parsed.protocolVersion} not supported, nothing synced correlationId=$syncId")
            return ExecutionOutcome.Failure(reason, IllegalStateException("Unsupported sync protocol ${parsed.protocolVersion}"))
        }
        val plan = plan(parsed, pendingKeys)
        TunnelLog.log("[Sync] Plan: stale=${plan.staleResourceTypes} optional=${plan.optionalResourceTypes} epoch=${parsed.schemaEpoch} correlationId=$syncId")
        @Suppress("UNCHECKED_CAST")
        val applied = ExecutionPipeline.dispatchResources(
            plan, parsed, reason,
            getExecutor = ::registeredExecutor,
            onSuccess = ::storeResourceVersion,
            onSchemaEpochSuccess = ::storeSchemaEpoch,
            isCancelled = CancellationCheck(1, null) as suspend () -> Boolean,
            syncLog = SyncLog(syncId),
            retryPolicy = retryPolicy,
            correlationId = syncId
        )
        return ExecutionOutcome.Success(plan, reason, applied)
    }

    fun parse(manifest: SyncManifestResponse): ParsedManifest = ParsedManifest(
        protocolVersion = manifest.protocolVersion,
        isProtocolCompatible = manifest.protocolVersion in 1..SUPPORTED_PROTOCOL_VERSION,
        schemaEpoch = manifest.schemaEpoch,
        ownerResourceVersions = manifest.ownerResourceVersions,
        globalResourceVersions = manifest.globalResourceVersions
    )

    /**
     * A resource is stale when its version in the manifest differs from the one stored in
     * "sync_version_store" (or none is stored). A schema epoch other than the stored one voids all
     * stored versions. Keys in [forcedStale] run too; those whose version did not change are
     * optional.
     */
    fun plan(manifest: ParsedManifest, forcedStale: Set<String>): SynchronizationPlan {
        val versions = PreferencesHolder.prefs
        val epochs = SecondaryPreferencesHolder.prefs
        if (!epochs.contains("schema_epoch") || epochs.getLong("schema_epoch", 0L) != manifest.schemaEpoch) {
            versions.edit().clear().apply()
        }
        val stale = LinkedHashSet<String>()
        for (resourceType in manifest.ownerResourceVersions.keys + manifest.globalResourceVersions.keys) {
            val remote = manifest.ownerResourceVersions[resourceType] ?: manifest.globalResourceVersions[resourceType]
            if (!versions.contains(resourceType) || versions.getLong(resourceType, 0L) != remote) {
                stale.add(resourceType)
            }
        }
        val optional = forcedStale - stale
        stale.addAll(forcedStale)
        return SynchronizationPlan(stale.toList(), optional)
    }
}
