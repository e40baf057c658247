/*
 * Abstract slot that an owner acquires and later releases, yielding a continuation array.
 */
package app.flow;

import kotlin.coroutines.Continuation;

public abstract class Selector<F> {
    public abstract boolean acquire(SelectorOwner owner);

    public abstract Continuation[] release(SelectorOwner owner);
}
