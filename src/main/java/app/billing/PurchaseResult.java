/*
 * Pairs a BillingResult with its purchase list. The list is stored as passed, not copied.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseResult {
    public final List purchases;
    public final BillingResult billingResult;

    public PurchaseResult(BillingResult billingResult, ArrayList purchaseList) {
        this.purchases = purchaseList;
        this.billingResult = billingResult;
    }
}
