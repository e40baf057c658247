/*
 * Composes a divider. It extends the given modifier through two layout calls using 1.0f and f, and
 * keeps a DividerColorLambda built from f and j in the composer's slot. Both are then passed to
 * q.t_2.a, and afterwards a DividerUpdate holding the same four arguments becomes the restart
 * block.
 */
package material;

import androidx.compose.ui.Modifier;

import functions.Function1;

import runtime.Composer;

import runtime.ComposerImpl;

import runtime.ScopeUpdate;

public final class DividerKt {

    public static final void Divider(Modifier modifier, float f, long j, Composer composer, int i) {
        ComposerImpl composerimpl = composer.o(75144485);
        // Only j's flag slot (mask 896) is filled here: 256 or 128 depending on i(j), merged with
        // the caller's bits.
        int i1 = (composerimpl.i(j) ? 256 : 128) | i;
        if ((i1 & 147) == 146 && composerimpl.r()) {
            composerimpl.u();
        } else {
            composerimpl.p0();
            if ((i & 1) != 0 && !composerimpl.a0()) {
                composerimpl.u();
            }
            composerimpl.U();
            Modifier modifier2 = androidx.compose.foundation.layout.g_2.d(androidx.compose.foundation.layout.g_2.c(modifier,
                    1.0f), f);
            // A change in j or f, or an empty cache, rebuilds the color lambda.
            int i2 = composerimpl.changed(f) | (((i1 & 896) ^ 384) > 256 && composerimpl.i(j) || (i1 & 384) == 256) ? 1 : 0;
            Object componentColorLambda = composerimpl.f();
            if (i2 != 0 || componentColorLambda == Composer.Companion.Empty) {
                componentColorLambda = new DividerColorLambda(f, j);
                composerimpl.C(componentColorLambda);
            }
            q.t_2.a(modifier2, (Function1) componentColorLambda, composerimpl, 0);
        }
        // The restart block is attached only when V returns a scope.
        ScopeUpdate scopeUpdate = composerimpl.V();
        if (scopeUpdate != null) {
            scopeUpdate.block = new DividerUpdate(modifier, f, j, i);
        }
    }
}
