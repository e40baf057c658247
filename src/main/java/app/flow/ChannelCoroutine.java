/*
 * Coroutine built on x_2 whose F handler returns true for an AbortException and passes every other
 * throwable to v.
 */
package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class ChannelCoroutine<T> extends mc.x_2<T> {
    @Override
    public final boolean F(Throwable e) {
        if (e instanceof AbortException) {
            return true;
        }
        return v(e);
    }

    public ChannelCoroutine(Continuation continuation, CoroutineContext context) {
        super(continuation, context);
    }
}
