/*
 * A Runnable that reports a fixed failure BillingResult for one call. It logs the failure through
 * the client, then passes the result and the call's tag to the listener.
 */
package app.billing;

public final class DeferredResultTask implements Runnable {
    public final BillingClientImpl client;
    public final com.revenuecat.purchases.google.usecase.b_2 listener;
    public final CallParams params;

    public DeferredResultTask(BillingClientImpl billingClientImpl, com.revenuecat.purchases.google.usecase.b_2 listener, CallParams params) {
        this.client = billingClientImpl;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public final void run() {
        com.android.billingclient.api.BillingResult billingResult = com.android.billingclient.api.c_2.k;
        // The failure is logged before the listener runs, so it is recorded even if the listener
        // throws.
        this.client.logFailure(24, 4, billingResult);
        String token = this.params.tag;
        this.listener.a(billingResult, token);
    }
}
