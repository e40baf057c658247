/*
 * Interface constants whose initialization makes a one-time call that pairs three billing
 * broadcast action strings with enum values. Reading VERSION initializes the interface, and that
 * also evaluates registered.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.p0_2;
import com.google.android.gms.internal.play_billing.z5_2;

public interface BroadcastRegistrar {
    /**
     * Not a compile-time constant, so reading it triggers interface initialization; the value is
     * always 0.
     */
    int VERSION = defaultVersion();

    static int defaultVersion() {
        return 0;
    }

    boolean registered = registerActions();

    // Maps the billing broadcast intent actions to their logging enum values
    static boolean registerActions() {
        // The count 3 matches the three string/value pairs in the array.
        p0_2.a(3,
                new Object[]{"com.android.vending.billing.PURCHASES_UPDATED", z5_2.PURCHASES_UPDATED_ACTION,
                "com.android.vending.billing.LOCAL_BROADCAST_PURCHASES_UPDATED", z5_2.LOCAL_PURCHASES_UPDATED_ACTION,
                "com.android.vending.billing.ALTERNATIVE_BILLING", z5_2.ALTERNATIVE_BILLING_ACTION}, null);
        return true;
    }
}
