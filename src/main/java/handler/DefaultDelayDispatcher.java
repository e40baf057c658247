/*
 * Base for dispatched tasks that also serve as delay dispatchers. Timed scheduling goes to the
 * shared DelayProvider.INSTANCE, so subclasses inherit schedule and need not write their own.
 */
package handler;

import coroutines.context.CoroutineContext;

import coroutines.core.DelayDispatcher;
import coroutines.core.DelayProvider;
import coroutines.core.DispatchedTask;
import coroutines.core.DisposableHandle;
import coroutines.core.DisposableTask;

public abstract class DefaultDelayDispatcher extends DispatchedTask implements DelayDispatcher {
    @Override
    public DisposableHandle schedule(long j, DisposableTask disposableTask, CoroutineContext coroutineContext) {
        return DelayProvider.INSTANCE.schedule(j, disposableTask, coroutineContext);
    }
}
