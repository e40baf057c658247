/*
 * Shares one zero-length continuation array so empty results need no new allocation.
 */
package app.flow;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class EmptyContinuations {
    public static final Continuation<Unit>[] EMPTY = new Continuation[0];
}
