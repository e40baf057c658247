/*
 * Runnable that performs one of two deferred actions, chosen by type. Type 0 holds a
 * BillingServiceConnection. It sets the client's state to 0, logs code 24 with the fixed result
 * c_2.k, and reports that same result to the owner as the setup result. Type 1 holds a v33 and
 * posts event 1010 through the handler reached from that listener.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.ads.jj;
import com.google.android.gms.internal.ads.nq1;
import com.google.android.gms.internal.ads.v33;
import com.google.android.gms.internal.ads.w23;

public final class DeferredTask implements Runnable {
    public final int type;
    public final Object payload;

    public DeferredTask(BillingServiceConnection owner) {
        this.type = 0;
        this.payload = owner;
    }

    /**
     * Only the listener is kept; no value from delay is stored.
     */
    public DeferredTask(v33 me, long delay) {
        this.type = 1;
        this.payload = me;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                BillingServiceConnection owner = (BillingServiceConnection) this.payload;
                BillingClientCore bc = owner.client;
                // The state is set before the result is logged and delivered to the owner.
                bc.setState(0);
                BillingResult result = com.android.billingclient.api.c_2.k;
                bc.logResult(24, result);
                owner.onSetupResult(result);
                return;
            default:
                v33 listener = (v33) this.payload;
                listener.getClass();
                int ignored = nq1.a;
                w23 handler = listener.b.j.z;
                handler.x(handler.A(), 1010, new jj(5));
                return;
        }
    }
}
