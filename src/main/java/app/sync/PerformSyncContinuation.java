/*
 * Continuation for SyncEngine.performSync, whose debug metadata lists two suspension points. Its
 * fields mirror the state, pending keys, manifest response and sync id. When invokeSuspend runs,
 * it stores the resumed result, sets the sign bit of flags and reenters performSync with null
 * arguments and this object.
 */
package app.sync;

import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.sync.SyncEngine", f = "SyncEngine.kt", l = {101, 127}, m = "performSync")
public final class PerformSyncContinuation extends ContinuationImpl {
    public Object state;
    public Object value;
    public Set pendingKeys;
    public net.norlatro.tunnels.sync.SyncManifestResponse manifest;
    public String syncId;
    public Object result;
    public int flags;
    public final SyncEngine owner;

    public PerformSyncContinuation(SyncEngine owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Saved first so performSync can read it on reentry.
        this.result = result;
        // The sign bit marks this call as a resume of the suspended method.
        flags |= 0x80000000;
        return owner.performSync(null, null, null, null, this);
    }
}
