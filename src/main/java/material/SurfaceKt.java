/*
 * Composable surface functions. Surface fills in omitted arguments and keeps a ShapeHolder and a
 * ShapeListener in composer slots, refreshed when the shape slot calls for it. It then renders
 * through SurfaceLayout.render with a SurfaceBody lambda. SurfaceContent keeps a
 * SurfaceContentBody built from its seven arguments and hands it to x1.l1_2.a. Both encode each
 * argument in a 3-bit flag slot above bit 0, where argument n uses mask 14 shifted left by 3n.
 * Both end by storing a restart block with their arguments.
 */
package material;

import android.view.View;

import androidx.compose.ui.Modifier;

import foundation.InsetsLocals;
import foundation.LayoutCallback;
import foundation.ViewStates;

import functions.Function1;
import functions.Function2;

import java.util.WeakHashMap;

import lambda.Border;
import lambda.Lambdas;

import modifier.LocalKey;

import platform.Drawing;

import runtime.Composer;
import runtime.ComposerImpl;
import runtime.ScopeUpdate;

import shapes.ShapeHolder;

public final class SurfaceKt {
    public static final float ElevationDp = 16;

    public static final void Surface(
            Modifier modifier,
            Function2 function2,
            Function2 function22,
            Function2 function23,
            Function2 function24,
            int i,
            long j,
            long j2,
            v.e1_2 shape,
            Border border,
            Composer composer,
            int i2,
            int i3
    ) {
        ComposerImpl composerImpl = composer.o(-1219521777);
        // In i3, bits 1, 2, 4, 64 and 256 mark modifier, function2, function22, j and shape as
        // omitted. An omitted modifier gets the value 6 in slot 0.
        int i4 = i3 & 1;
        int i5;
        Modifier modifier2;
        if (i4 != 0) {
            i5 = i2 | 6;
            modifier2 = modifier;
        } else if ((i2 & 6) == 0) {
            modifier2 = modifier;
            i5 = (composerImpl.I(modifier) ? 4 : 2) | i2;
        } else {
            modifier2 = modifier;
            i5 = i2;
        }
        int i6 = i3 & 2;
        Function2 function25;
        if (i6 != 0) {
            i5 |= 48;
            function25 = function2;
        } else if ((i2 & 48) == 0) {
            function25 = function2;
            i5 |= composerImpl.k(function2) ? 32 : 16;
        } else {
            function25 = function2;
        }
        int i7 = i3 & 4;
        Function2 function26;
        if (i7 != 0) {
            i5 |= 384;
            function26 = function22;
        } else if ((i2 & 384) == 0) {
            function26 = function22;
            i5 |= composerImpl.k(function22) ? 256 : 128;
        } else {
            function26 = function22;
        }
        // 224256 is 3072 + 24576 + 196608, which puts the value 6 in the slots of function23,
        // function24 and i without querying the composer.
        int i8 = i5 | 224256;
        if ((1572864 & i2) == 0) {
            int i9;
            // j's slot (mask 3670016) becomes 4 or 2; an omitted j always takes 2.
            if ((i3 & 64) == 0 && composerImpl.i(j)) {
                i9 = 1048576;
            } else {
                i9 = 524288;
            }
            i8 |= i9;
        }
        // 4194304 is the value 2 in slot 7, which belongs to j2.
        int i9 = i8 | 4194304;
        v.e1_2 shape2;
        int i10;
        if ((i3 & 256) == 0) {
            shape2 = shape;
            if (composerImpl.I(shape)) {
                i10 = 67108864;
            } else {
                i10 = 33554432;
            }
        } else {
            shape2 = shape;
            i10 = 33554432;
        }
        int i11 = i9 | i10;
        Function2 function27;
        Function2 function28;
        // 306783378 is 2 in each of the ten slots. The body is skipped only when bit 0 is clear,
        // every slot has its 2 bit set (so no slot holds 4 or 0), and r allows it.
        if ((306783379 & i11) == 306783378 && composerImpl.r()) {
            composerImpl.u();
            function27 = function23;
            function28 = function24;
        } else {
            composerImpl.p0();
            int i12;
            // This path keeps the passed arguments and clears the flag slots of any defaulted
            // values. 0xfe3fffff clears j2's slot, and 0xf03fffff clears both j2's and shape's
            // slots.
            if ((i2 & 1) != 0 && !composerImpl.a0()) {
                composerImpl.u();
                if ((i3 & 64) != 0) {
                    // Clearing mask 3670016 empties j's slot because j was not passed in.
                    i11 &= ~3670016;
                }
                function27 = function23;
                i12 = (i3 & 256) != 0 ? i11 & 0xf03fffff : i11 & 0xfe3fffff;
                function28 = function24;
            } else {
                if (i4 != 0) {
                    modifier2 = Modifier.Companion;
                }
                if (i6 != 0) {
                    function25 = ComposableSingletons$SurfaceKt.defaultTop;
                }
                if (i7 != 0) {
                    function26 = ComposableSingletons$SurfaceKt.defaultBottom;
                }
                // On this path function23 and function24 are replaced by the defaults whatever the
                // caller passed.
                function27 = ComposableSingletons$SurfaceKt.defaultOverlay;
                function28 = ComposableSingletons$SurfaceKt.defaultAction;
                if ((i3 & 64) != 0) {
                    // An omitted j takes defaultColor from the ItemClickCallback in LocalTokens.
                    j = ((ItemClickCallback) composerImpl.v(LocalTokens.local)).defaultColor;
                    i11 &= ~3670016;
                }
                // j2 is always derived from j here, so any passed j2 is replaced.
                j2 = LocalTokens.colorFor(j, composerImpl);
                i12 = i11 & 0xfe3fffff;
                if ((i3 & 256) != 0) {
                    WeakHashMap<View, ViewStates> cache = ViewStates.cache;
                    // An omitted shape takes the default value of the current ViewStates.
                    shape2 = ViewStates.Factory.current(composerImpl).defaultValue;
                    i12 = i11 & 0xf03fffff;
                }
                // i is forced to 2 on this path.
                i = 2;
            }
            composerImpl.U();
            // XOR with 100663296, which is 6 in slot 8, maps shape's slot values 0, 2, 4 and 6 to
            // 6, 4, 2 and 0. i13 above 67108864 therefore means the slot held 0, and only then is
            // I(shape2) consulted. A slot holding 4 always counts on its own. For example, slot 2
            // gives i13 = 67108864, so the shape check does not fire.
            int i13 = i12 & 234881024 ^ 100663296;
            boolean z = true;
            int i14 = i13 > 67108864 && composerImpl.I(shape2) || (i12 & 100663296) == 67108864 ? 1 : 0;
            Object obj = composerImpl.f();
            Object empty = Composer.Companion.Empty;
            // The stored holder is reused unless the shape check fired or the slot holds
            // Composer.Companion.Empty; a new holder is stored with C.
            if (i14 != 0 || obj == empty) {
                obj = new ShapeHolder(shape2);
                composerImpl.C(obj);
            }
            ShapeHolder shapeHolder = (ShapeHolder) obj;
            boolean z1 = composerImpl.I(shapeHolder)
                    | ((i13 <= 67108864 || !composerImpl.I(shape2)) && (i12 & 100663296) != 67108864 ? false : z);
            Object listener = composerImpl.f();
            if (z1 || listener == empty) {
                listener = new ShapeListener(shapeHolder, shape2);
                composerImpl.C(listener);
            }
            Function1 function1 = (Function1) listener;
            LocalKey<v.e1_2> local = InsetsLocals.local;
            // Shifting i12 right by 12 and masking with 896 moves j's slot 6 into render's slot 2,
            // where j is the third argument; for example 1048576 becomes 256. 12582912 is 6 in
            // slot 7, the body lambda. The default mask 114 is 2+16+32+64, marking arguments 1, 4,
            // 5 and 6 (the nulls and zeros) as omitted.
            SurfaceLayout.render(
                    androidx.compose.ui.c_2.a(modifier2, Drawing.defaultInfo, new LayoutCallback(function1)), null, j,
                    j2, 0.0F, 0.0F, null,
                    Lambdas.create(-1979205334, new SurfaceBody(i, function25, border, function27, function28, shapeHolder, function26), composerImpl),
                    composerImpl, (i12 >> 12 & 896) | 12582912, 114);
        }
        ScopeUpdate scopeUpdate = composerImpl.V();
        if (scopeUpdate != null) {
            // The restart block receives the resolved values together with the original i2 and i3,
            // so a restart repeats the same default handling.
            scopeUpdate.block = new SurfaceRestart(modifier2, function25, function26, function27, function28, i, j, j2, shape2, border, i2, i3);
        }
    }

    public static final void SurfaceContent(int func, Function2 function2, Border border, Function2 function22, Function2 function23, v.e1_2 shape2, Function2 function24, Composer composer, int i) {
        int flag;
        ComposerImpl restartComposer = composer.o(-975511942);
        if ((i & 6) == 0) {
            flag = (restartComposer.h(func) ? 4 : 2) | i;
        } else {
            flag = i;
        }
        if ((i & 48) == 0) {
            flag |= restartComposer.k(function2) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            flag |= restartComposer.k(border) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            flag |= restartComposer.k(function22) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            flag |= restartComposer.k(function23) ? 16384 : 8192;
        }
        if ((i & 196608) == 0) {
            flag |= restartComposer.I(shape2) ? 131072 : 65536;
        }
        if ((i & 1572864) == 0) {
            flag |= restartComposer.k(function24) ? 1048576 : 524288;
        }
        // 599186 is 2 in each of the seven slots, so the body is skipped only when no slot holds 4
        // or 0, bit 0 is clear, and r allows it.
        if ((599187 & flag) == 599186 && restartComposer.r()) {
            restartComposer.u();
        } else {
            // Each term tests one slot for the value 4, for example 256 in mask 896 or 1048576 in
            // mask 3670016. Non-short-circuit OR evaluates all seven tests.
            boolean z = ((flag & 896) == 256) | ((flag & 112) == 32) | ((flag & 7168) == 2048)
                    | ((flag & 458752) == 131072) | ((flag & 57344) == 16384) | ((flag & 14) == 4)
                    | ((flag & 3670016) == 1048576);
            Object componentbox = restartComposer.f();
            // A new SurfaceContentBody replaces the stored one when any argument's slot held 4 or
            // the slot holds Composer.Companion.Empty.
            if (z || componentbox == Composer.Companion.Empty) {
                SurfaceContentBody body = new SurfaceContentBody(function2, function22, function23, func, shape2, function24, border);
                restartComposer.C(body);
                componentbox = body;
            }
            x1.l1_2.a(null, (Function2) componentbox, restartComposer, 0, 1);
        }
        // The restart block is attached only when V returns a scope, and it carries the original
        // flags i.
        ScopeUpdate scopeUpdate = restartComposer.V();
        if (scopeUpdate != null) {
            scopeUpdate.block = new SurfaceContentRestart(func, function2, border, function22, function23, shape2, function24, i);
        }
    }
}
