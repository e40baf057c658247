/*
 * Wraps a continuation under a replacement coroutine context. The getContext method reports the
 * supplied context, while resumeWith forwards each result to the delegate unchanged. As a stack
 * frame it offers the delegate as caller frame where it can, and it reports no stack trace element
 * of its own.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.CoroutineStackFrame;

public final class ContinuationWrapper<T> implements Continuation<T>, CoroutineStackFrame {
    public final Continuation<T> delegate;
    public final CoroutineContext context;

    public ContinuationWrapper(Continuation<? super T> delegate, CoroutineContext context) {
        // Unchecked cast: the delegate accepts a supertype of T, so it can take any result this
        // wrapper is resumed with.
        this.delegate = (Continuation<T>) delegate;
        this.context = context;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation<T> delegate = this.delegate;
        // Only a delegate that is itself a CoroutineStackFrame can serve as caller frame. Otherwise the chain
        // ends with null.
        if (delegate instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) delegate;
        }
        return null;
    }

    @Override
    public final StackTraceElement getStackTraceElement() {
        return null;
    }

    @Override
    public final CoroutineContext getContext() {
        return context;
    }

    @Override
    public final void resumeWith(Object result) {
        delegate.resumeWith(result);
    }
}
