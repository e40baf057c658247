/*
 * Two shared, distinct marker Symbol instances labelled NULL and UNINITIALIZED.
 */
package app.flow;

import kotlinx.coroutines.internal.Symbol;

public final class Symbols {
    public static final Symbol NULL = new Symbol("NULL");
    public static final Symbol UNINITIALIZED = new Symbol("UNINITIALIZED");
}
