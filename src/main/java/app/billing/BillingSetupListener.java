/*
 * Receives the outcome of billing setup and notice that the billing service disconnected.
 */
package app.billing;

public interface BillingSetupListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(com.android.billingclient.api.BillingResult responseCode);
}
