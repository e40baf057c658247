/*
 * Continuation for ExecutionPipeline.execute, whose debug metadata lists two suspension points.
 * Its fields mirror execute's parameters and working values, such as the plan, manifest,
 * callbacks, retry policy, item iterator, deadline and attempt count. When invokeSuspend runs, it
 * records the resumed result, sets the sign bit of flags and reenters execute with null arguments
 * and this object.
 */
package app.sync;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "net.norlatro.tunnels.sync.ExecutionPipeline", f = "ExecutionPipeline.kt", l = {65, 92}, m = "execute")
public final class ExecuteContinuation extends ContinuationImpl {
    public int flags;
    public ExecutionPipeline pipeline;
    public SynchronizationPlan plan;
    public ParsedManifest manifest;
    public ExecutionReason reason;
    public Function1 getExecutor;
    public Function2 onSuccess;
    public Function1 onSchemaEpochSuccess;
    public Function1 isCancelled;
    public SyncLog syncLog;
    public Long startTime;
    public RetryPolicy retryPolicy;
    public String correlationId;
    public Iterator items;
    public String name;
    public Long deadline;
    public int attempt;
    public Object result;
    public final ExecutionPipeline owner;

    public ExecuteContinuation(ExecutionPipeline owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored before reentry so execute can pick up the value the suspension produced.
        this.result = result;
        // The sign bit marks this call as a resume of the suspended method.
        flags |= 0x80000000;
        return owner.execute(null, null, null, null, null, null, null, null, null, null, this);
    }
}
