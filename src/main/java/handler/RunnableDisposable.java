/*
 * Handle that cancels a scheduled task by removing it from the owner's handler queue. Disposing
 * after the task has run or been removed again has no further effect.
 */
package handler;

import coroutines.core.DisposableHandle;
import coroutines.core.DisposableTask;

public final class RunnableDisposable implements DisposableHandle {
    public final HandlerHolder owner;
    public final DisposableTask task;

    public RunnableDisposable(HandlerHolder handlerHolder, DisposableTask disposableTask) {
        this.owner = handlerHolder;
        this.task = disposableTask;
    }

    @Override
    public final void dispose() {
        DisposableTask disposableTask = this.task;
        this.owner.handler.removeCallbacks(disposableTask);
    }
}
