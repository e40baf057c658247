/*
 * Runs each stale resource type of a plan, in the plan's order, through its executor with retries,
 * and reports whether every required type succeeded. For each type it looks up an executor and a
 * remote version, then calls runExecutorWithRetry. On success it passes the version and the
 * manifest's schema epoch to the callbacks. A failure clears the overall result only for types not
 * marked optional. The isCancelled check runs before each type, and coroutine cancellation thrown
 * by an executor is rethrown out of both methods.
 */
package app.sync

import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import vpn.viewmodel.TunnelLog

/**
 * Dispatches sync operations to resource executors.
 */
object ExecutionPipeline {

    @JvmName("execute")
    suspend fun dispatchResources(
        plan: SynchronizationPlan,
        manifest: ParsedManifest,
        reason: ExecutionReason,
        getExecutor: (String) -> ResourceExecutor?,
        onSuccess: (String, Long) -> Unit,
        onSchemaEpochSuccess: (Long) -> Unit,
        isCancelled: suspend () -> Boolean,
        syncLog: SyncLog,
        retryPolicy: RetryPolicy,
        correlationId: String
    ): Boolean {
        // Starts true, so an empty stale list returns true, and types skipped for a missing
        // executor or a missing remote version never make the result false.
        var allRequired = true
        // No per-executor timeout is applied.
        val timeoutMs: Long? = null
        for (resourceType in plan.staleResourceTypes) {
            if (isCancelled()) {
                syncLog.logSkipped(resourceType, SkipReason.CANCELLED)
                // Returns false even when no required type has failed; callbacks already fired for
                // earlier types stay in effect.
                return false
            }
            val executor = getExecutor(resourceType)
            if (executor == null) {
                syncLog.logSkipped(resourceType, SkipReason.NO_EXECUTOR_REGISTERED)
                continue
            }
            // An owner version takes precedence over the global one: owner {a:5} with global {a:3}
            // gives version 5 for a.
            val remoteVersion = manifest.ownerResourceVersions[resourceType]
                ?: manifest.globalResourceVersions[resourceType]
            if (remoteVersion == null) {
                syncLog.logSkipped(resourceType, SkipReason.MISSING_REMOTE_VERSION)
                continue
            }
            TunnelLog.log("[Sync] Executor start: resource=$resourceType reason=$reason correlationId=${syncLog.correlationId}")
            val context = ExecutionContext(resourceType, remoteVersion, manifest.schemaEpoch, reason, correlationId)
            val result = runExecutorWithRetry(executor, context, timeoutMs, retryPolicy, syncLog, resourceType)
            val success = result.first
            val cause = result.second
            if (success) {
                onSuccess(resourceType, remoteVersion)
                // Fires once per successful type, so the same epoch is reported repeatedly during
                // one run.
                onSchemaEpochSuccess(manifest.schemaEpoch)
                TunnelLog.log("[Sync] Executor succeeded: resource=$resourceType version=$remoteVersion correlationId=${syncLog.correlationId}")
            } else {
                TunnelLog.log("[Sync] Executor failed: resource=$resourceType error=${cause?.message} correlationId=${syncLog.correlationId}")
                if (resourceType !in plan.optionalResourceTypes) {
                    allRequired = false
                }
            }
        }
        return allRequired
    }

    @JvmName("executeWithRetry")
    suspend fun runExecutorWithRetry(
        executor: ResourceExecutor,
        context: ExecutionContext,
        timeoutMs: Long?,
        retryPolicy: RetryPolicy,
        syncLog: SyncLog,
        resourceType: String
    ): Pair<Boolean, Exception?> {
        var lastError: Exception? = null
        // With maxAttempts of zero or less the range is empty, so the executor is never called and
        // the result is (false, null).
        for (attempt in 1..retryPolicy.maxAttempts) {
            // Cleared on every attempt, so an attempt that returns false without throwing leaves
            // null: a throw on attempt 1 followed by a plain false on attempt 2 reports a null
            // cause.
            lastError = null
            val success = try {
                if (timeoutMs != null) {
                    withTimeout(timeoutMs) { executor.execute() }
                } else {
                    executor.execute()
                }
            } catch (e: TimeoutCancellationException) {
                lastError = e
                false
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastError = e
                false
            }
            if (success) return Pair(true, null)
            // There is no log or delay after the final attempt: with maxAttempts 3, two retries
            // are logged, each followed by delayMs.
            if (attempt != retryPolicy.maxAttempts) {
                TunnelLog.log("[Sync] Executor retry: resource=$resourceType attempt=$attempt error=${lastError?.message} correlationId=${syncLog.correlationId}")
                if (retryPolicy.delayMs > 0L) {
                    delay(retryPolicy.delayMs)
                }
            }
        }
        return Pair(false, lastError)
    }
}
