/*
 * Continuation for ExecutionPipeline.executeWithRetry, whose debug metadata lists three suspension
 * points. Its fields mirror the executor, context, retry policy, log, sync id, attempt counters
 * and last exception. When invokeSuspend runs, it records the resumed result, sets the sign bit of
 * flags and reenters executeWithRetry with null arguments and this object.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.sync.ExecutionPipeline", f = "ExecutionPipeline.kt", l = {146, 148, 166}, m = "executeWithRetry")
public final class ExecuteWithRetryContinuation extends ContinuationImpl {
    public RetryableOperation executor;
    public ExecutionContext context;
    public Long startTime;
    public RetryPolicy retryPolicy;
    public SyncLog syncLog;
    public String syncId;
    public Exception exception;
    public int attempt;
    public int maxAttempts;
    public Object result;
    public int flags;
    public final ExecutionPipeline owner;

    public ExecuteWithRetryContinuation(ExecutionPipeline owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before reentry so executeWithRetry can read the value the suspension produced.
        this.result = result;
        // The sign bit marks this call as a resume of the suspended method.
        flags |= 0x80000000;
        return owner.executeWithRetry(null, null, null, null, null, null, this);
    }
}
