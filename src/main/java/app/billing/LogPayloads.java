/*
 * Builds billing logging payloads: purchase events wrap a result record made from a BillingResult,
 * and service events carry a type and an optional broadcast action. Each builder catches its own
 * failures, logs them, and returns null instead of throwing. A helper makes a compact exception
 * description of at most 40 characters.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.c3_2;
import com.google.android.gms.internal.play_billing.h0_2;
import com.google.android.gms.internal.play_billing.n5_2;
import com.google.android.gms.internal.play_billing.o5_2;
import com.google.android.gms.internal.play_billing.s5_2;
import com.google.android.gms.internal.play_billing.t5_2;
import com.google.android.gms.internal.play_billing.v5_2;
import com.google.android.gms.internal.play_billing.z5_2;

public final class LogPayloads {
    // Reading the registrar's field also makes sure its action table has been set up
    public static final int CLIENT_TYPE = BroadcastRegistrar.VERSION;

    /**
     * Optional fields are set only when they differ from the default: a nonzero response code, a
     * nonzero subType, a non-null token, and an action other than BROADCAST_ACTION_UNSPECIFIED.
     */
    public static o5_2 buildPurchaseEvent(int subType, int serviceMethod, BillingResult result, String purchaseToken, z5_2 receiverAction) {
        try {
            t5_2 resultBuilder = v5_2.s();
            resultBuilder.g(result.a);
            String str = result.c;
            // Every direct write to a builder's message k in this class comes right after a call
            // to d().
            resultBuilder.d();
            v5_2.u((v5_2) resultBuilder.k, str);
            int responseCode = result.b;
            if (responseCode != 0) {
                resultBuilder.d();
                v5_2.w((v5_2) resultBuilder.k, responseCode);
            }
            if (subType != 0) {
                resultBuilder.e(subType);
            }
            if (purchaseToken != null) {
                resultBuilder.d();
                v5_2.t((v5_2) resultBuilder.k, purchaseToken);
            }
            n5_2 eventBuilder = o5_2.u();
            eventBuilder.e(resultBuilder);
            eventBuilder.i(serviceMethod);
            // A null receiverAction makes equals throw here; the catch then turns this into a
            // logged null result.
            if (!receiverAction.equals(z5_2.BROADCAST_ACTION_UNSPECIFIED)) {
                eventBuilder.d();
                o5_2.x((o5_2) eventBuilder.k, receiverAction);
            }
            return (o5_2) eventBuilder.b();
        } catch (Throwable th) {
            h0_2.i("BillingLogger", "Unable to create logging payload", th);
            return null;
        }
    }

    /**
     * Sets only the type unless a specific broadcast action is given.
     */
    public static s5_2 buildServiceEvent(int type, z5_2 receiverAction) {
        try {
            c3_2 eventBuilder = s5_2.s();
            eventBuilder.d();
            s5_2.r((s5_2) eventBuilder.k, type);
            if (!receiverAction.equals(z5_2.BROADCAST_ACTION_UNSPECIFIED)) {
                eventBuilder.d();
                s5_2.u((s5_2) eventBuilder.k, receiverAction);
            }
            return (s5_2) eventBuilder.b();
        } catch (Exception e) {
            h0_2.i("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * Example: an IllegalStateException with message "bad state" gives "IllegalStateException:bad
     * state" (31 chars, kept whole). A null message yields "Name:", and anything longer than 40
     * chars is cut to its first 40.
     */
    public static String truncatedExceptionInfo(Exception exc) {
        if (exc == null) {
            return null;
        }
        try {
            String simpleName = exc.getClass().getSimpleName();
            String message = exc.getMessage();
            if (message == null) {
                message = "";
            }
            String str = simpleName + ":" + message;
            int i = h0_2.a;
            if (str.length() > 40) {
                return str.substring(0, 40);
            }
            return str;
        } catch (Throwable th) {
            h0_2.i("BillingLogger", "Unable to get truncated exception info", th);
            return null;
        }
    }
}
