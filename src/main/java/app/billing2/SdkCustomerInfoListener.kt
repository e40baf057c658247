/*
 * Forwards each customer-info update pushed by the SDK to CustomerInfoLogger under the "SDK
 * listener" label.
 */
package app.billing2

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

internal class SdkCustomerInfoListener : UpdatedCustomerInfoListener {
    override fun onReceived(customerInfo: CustomerInfo) {
        CustomerInfoLogger.log("SDK listener", customerInfo)
    }
}
