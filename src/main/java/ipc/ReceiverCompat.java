/*
 * Registers a broadcast receiver. On API 33 and above it uses the overload that takes flags, and
 * below that it uses the two-argument overload.
 */
package ipc;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import services.ReceiverEvent;

public final class ReceiverCompat extends content.ContextHelper {
    @ResultIgnorabilityUnspecified
    @Deprecated
    public static void registerReceiverCompat(Context context, ReceiverEvent receiverEvent, IntentFilter intentFilter) {
        // The inner check repeats this one, so i is always 2 whenever this branch runs.
        if (Build.VERSION.SDK_INT >= 33) {
            int i = 0;
            if (Build.VERSION.SDK_INT >= 33) {
                i = 2;
            }
            context.registerReceiver(receiverEvent, intentFilter, i);
            return;
        }
        context.registerReceiver(receiverEvent, intentFilter);
    }
}
