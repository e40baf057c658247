/*
 * Holds the suspended state of SupportPreferences.snapshot between its suspension points. The L$,
 * I$ and Z$ fields keep values read so far, and label records where to resume. invokeSuspend
 * stores the resumed result and calls snapshot again with this same instance.
 */
package app.feedback;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "net.norlatro.tunnels.data.support.SupportPreferences", f = "SupportPreferences.kt", l = {102, 103, 104, 105, 106, 107, 108}, m = "snapshot")
public final class SnapshotContinuation extends ContinuationImpl {
    public Object L$0;
    public Long L$1;
    public Long L$2;
    public Long L$3;
    public int I$0;
    public boolean Z$0;
    public boolean Z$1;
    public Object result;
    public int label;
    public final SupportPreferences this$0;

    public SnapshotContinuation(SupportPreferences supportPreferences, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = supportPreferences;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells snapshot it is being resumed, so it carries on from label rather than
        // starting afresh.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.snapshot(this);
    }
}
