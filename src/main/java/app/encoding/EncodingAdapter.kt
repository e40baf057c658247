/*
 * Groups a small adapter class with static helpers that share no state. The class implements lu0,
 * nl2 and w81: b wraps a vm2 source in hr2, and d_5 dispatches on kind. The companion converts
 * 1904-based second counts into a Date by subtracting the offset to 1970 and scaling to
 * milliseconds, so 2082844800 gives Date(0). It also composes a lazy list item with restart and
 * skip support, checks that a serializer runs under Json, and clamps near-unit floats.
 */
package app.encoding

import com.google.android.gms.internal.ads.gu0
import com.google.android.gms.internal.ads.hr2
import com.google.android.gms.internal.ads.i6_2
import com.google.android.gms.internal.ads.k23
import com.google.android.gms.internal.ads.lu0
import com.google.android.gms.internal.ads.nl2
import com.google.android.gms.internal.ads.vm2
import com.google.android.gms.internal.ads.w81

import java.security.GeneralSecurityException
import java.util.Date

import jsonformat.JsonDecoder
import jsonformat.JsonEncoder

import lambdas.ComposableLambdas

import lazyitem.ItemContent

import lazylayout.LazyItemProvider
import lazylayout.SkippableItemRestart

import runtime.Composer

import saveable.SaveableStateHolder

import serialization.Decoder
import serialization.Encoder

class EncodingAdapter(
    @JvmField val kind: Int,
) : lu0, nl2, w81 {

    @Throws(GeneralSecurityException::class)
    override fun b(source: i6_2): Any {
        // Any source that is not a vm2 throws ClassCastException here.
        val key = source as vm2
        return hr2(key)
    }

    override fun d_5(value: Any?) {
        // kind 1 calls g on the value. Any other kind only casts it to k23?, which throws
        // ClassCastException for a non-null value of another type and otherwise does nothing.
        when (kind) {
            1 -> (value as gu0).g()
            else -> value as k23?
        }
    }

    companion object {
        /** Converts seconds counted from 1904-01-01 into a [Date]. */
        @JvmStatic
        fun fromMacTimestamp(macTimestamp: Long): Date =
            Date((macTimestamp - 2082844800L) * 1000L)

        /** Composes the item at [index] inside the holder's saveable state scope, skipping it when its inputs are unchanged. */
        @JvmStatic
        fun skippableItem(
            itemProvider: LazyItemProvider,
            saveableStateHolder: Any?,
            index: Int,
            key: Any?,
            composer: Composer,
            changed: Int,
        ) {
            // Both the skip path and the compose path must reach endRestartGroup below to close
            // this group.
            val restartComposer = composer.startRestartGroup(1439843069)
            var dirty = changed
            // Each parameter has a bit pair in changed. When the caller left a pair at 0, the
            // composer is asked, and the pair becomes the lower value for unchanged or the higher
            // for changed: 2/4, 16/32, 128/256, 1024/2048.
            if ((changed and 6) == 0) {
                dirty = (if (restartComposer.changedInstance(itemProvider)) 4 else 2) or changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (restartComposer.changedInstance(saveableStateHolder)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (restartComposer.changed(index)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (restartComposer.changedInstance(key)) 2048 else 1024)
            }
            // If all four parameters are unchanged and bit 0 is clear, dirty is 2|16|128|1024 =
            // 1170, and dirty and 0x493 is also 1170, so a skipping composer reuses the previous
            // output. Any changed parameter or a set bit 0 makes the item compose.
            if ((dirty and 0x493) == 1170 && restartComposer.skipping) {
                restartComposer.skipToGroupEnd()
            } else {
                (saveableStateHolder as SaveableStateHolder).saveableStateProvider(
                    key,
                    ComposableLambdas.composableLambda(980966366, ItemContent(index, key, itemProvider), restartComposer),
                    restartComposer,
                    48,
                )
            }
            // A non-null scope gets a SkippableItemRestart built from the same arguments and the
            // caller's changed value, not dirty.
            val scope = restartComposer.endRestartGroup()
            if (scope != null) {
                scope.block = SkippableItemRestart(itemProvider, saveableStateHolder, index, key, changed)
            }
        }

        @JvmStatic
        fun checkJsonEncoder(encoder: Encoder) {
            // Only the type is checked; unlike asJsonDecoder below, the encoder is not returned.
            if ((encoder as? JsonEncoder) == null) {
                throw IllegalStateException(
                    "This serializer can be used only with Json format.Expected Encoder to be JsonEncoder, got " + encoder::class
                )
            }
        }

        @JvmStatic
        fun asJsonDecoder(decoder: Decoder): JsonDecoder {
            val jsonDecoder = decoder as? JsonDecoder
            if (jsonDecoder == null) {
                throw IllegalStateException(
                    "This serializer can be used only with Json format.Expected Decoder to be JsonDecoder, got " + decoder::class
                )
            }
            return jsonDecoder
        }

        /** Snaps a value lying just outside [0, 1] onto the bound, stores it and returns 1 if it is valid, 0 if it is NaN. */
        @JvmStatic
        fun clampAndStore(
            value: Float,
            region: FloatArray,
            index: Int,
        ): Int {
            var x = value
            // Examples: -5e-7 stores 0 and returns 1; -1e-6 stores NaN and returns 0; 1.5 stores
            // NaN and returns 0. A NaN input fails both tests, is stored as NaN and returns 0.
            if (x < 0.0f) {
                x = if (!(x >= -8.34465e-07f)) Float.NaN else 0.0f
            } else if (x > 1.0f) {
                x = if (!(x <= 1.0000008f)) Float.NaN else 1.0f
            }
            // The slot is written in every case, NaN included, so the return value is the only
            // sign that a value was rejected.
            region[index] = x
            return if (!x.isNaN()) 1 else 0
        }
    }
}
