// Stand-in for RevenueCat's purchases SDK, which is not served here: only the members this app calls.
// It keeps a store account per app user id; every account is unpaid until a test's own call buys
// through StoreStandIn (see Paywall.kt).
package com.revenuecat.purchases

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import com.revenuecat.purchases.interfaces.SyncPurchasesCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener
import java.util.Date
import java.util.UUID

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class PurchasesError(val code: Int, val message: String)

class EntitlementInfo(val identifier: String, val isActive: Boolean, val expirationDate: Date?)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo> get() = all.filterValues { it.isActive }
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(val originalAppUserId: String, val entitlements: EntitlementInfos)

class Offering(val identifier: String, val serverDescription: String)

class Offerings(val current: Offering?, val all: Map<String, Offering>) {
    operator fun get(identifier: String): Offering? = all[identifier]
}

class Purchases private constructor(val configuration: PurchasesConfiguration) {
    private val main = Handler(Looper.getMainLooper())
    private val granted = mutableMapOf<String, MutableMap<String, Date?>>()
    private val known = mutableSetOf<String>()

    var appUserID: String = anonymousId()
        private set
    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null

    val customerInfo: CustomerInfo
        @Synchronized get() {
            val now = Date()
            val mine = granted[appUserID].orEmpty()
            return CustomerInfo(appUserID, EntitlementInfos(mine.mapValues { (id, expiry) ->
                EntitlementInfo(id, expiry == null || expiry.after(now), expiry)
            }))
        }

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        val info = customerInfo
        main.post { callback.onReceived(info) }
    }

    fun logIn(newAppUserID: String, callback: LogInCallback) {
        if (newAppUserID.isBlank()) {
            main.post { callback.onError(PurchasesError(INVALID_APP_USER_ID, "Invalid app user id")) }
            return
        }
        val created = synchronized(this) { appUserID = newAppUserID; known.add(newAppUserID) }
        val info = customerInfo
        main.post { callback.onReceived(info, created) }
        notifyListener()
    }

    /**
     * When the user is already anonymous, this still succeeds and hands out a new anonymous id,
     * whereas RevenueCat's SDK reports a log-out error.
     */
    fun logOut(callback: ReceiveCustomerInfoCallback) {
        synchronized(this) { appUserID = anonymousId() }
        getCustomerInfo(callback)
        notifyListener()
    }

    /**
     * Nothing is read from the store here: this only returns the current entitlements, while the
     * real call sends the store's purchase history to RevenueCat first.
     */
    fun syncPurchases(callback: SyncPurchasesCallback) {
        val info = customerInfo
        main.post { callback.onSuccess(info) }
    }

    fun getOfferings(callback: ReceiveOfferingsCallback) {
        val all = StoreStandIn.offerings.associateWith { Offering(it, it) }
        main.post { callback.onReceived(Offerings(all.values.firstOrNull(), all)) }
    }

    /** Called by the store when a purchase completes: the buyer gets the entitlement. */
    @Synchronized
    internal fun grant(entitlement: String, expiry: Date?) {
        granted.getOrPut(appUserID) { mutableMapOf() }[entitlement] = expiry
        notifyListener()
    }

    private fun notifyListener() {
        val listener = updatedCustomerInfoListener ?: return
        val info = customerInfo
        main.post { listener.onReceived(info) }
    }

    companion object {
        const val INVALID_APP_USER_ID = 14
        var logLevel: LogLevel = LogLevel.INFO
        private var instance: Purchases? = null

        val isConfigured: Boolean get() = instance != null

        val sharedInstance: Purchases
            get() = instance ?: throw IllegalStateException("Purchases has not been configured")

        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also { instance = it }

        /**
         * Anonymous ids here start with "anonymous:", not with the "$RCAnonymousID:" prefix that
         * RevenueCat's SDK gives them.
         */
        private fun anonymousId() = "anonymous:" + UUID.randomUUID().toString().replace("-", "")
    }
}
