/*
 * Callback that receives a billing result along with the queried in-app and subscription details.
 */
package app.billing;

import com.android.billingclient.api.BillingResult;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryResult queryResult);
}
