package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface RetryableOperation {
    /**
     * May suspend, so callers must handle the suspended marker as a result.
     */
    Object fetch(ContinuationImpl continuation);
}
