/*
 * Runnable posted to a handler that does one of two jobs, picked by kind and fixed by the
 * constructor used. Kind 0 resumes a cancellable continuation with Unit on behalf of a
 * HandlerHolder, and kind 1 passes a Bundle to a service holder's bundle handler. payload and
 * target are cast back to their types according to kind.
 */
package handler;

import android.os.Bundle;

import app.primitives.Unit;

import coroutines.core.CancellableContinuation;

import components.ServiceHolder;

public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;

    public RunnableTask(CancellableContinuation cancellableContinuation, HandlerHolder handlerHolder) {
        this.kind = 0;
        this.payload = cancellableContinuation;
        this.target = handlerHolder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CancellableContinuation) this.payload).resume((HandlerHolder) this.target, Unit.INSTANCE);
                return;
            default:
                ((ServiceHolder) this.target).bundleHandler.handle((Bundle) this.payload);
                return;
        }
    }

    public RunnableTask(ServiceHolder serviceHolder, Bundle bundle) {
        this.kind = 1;
        this.target = serviceHolder;
        this.payload = bundle;
    }
}
