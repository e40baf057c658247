package app.billing2

import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import com.revenuecat.purchases.Offerings
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback
import w8.o_2

class OfferingsCallback(
    private val onResult: Any?,
) : ReceiveOfferingsCallback, v8.h_2<Any?, Any?> {
    // Writes the optional request into a parcel and sends it as a one-way binder call.
    @Throws(RemoteException::class)
    override fun accept(client: Any?, taskSource: Any?) {
        val serviceClient = client as y8.d_2
        val taskCompletionSource = taskSource as s9.j_2
        y8.c_2.i
        val service = serviceClient.v() as y8.a_2
        val request = onResult as o_2?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.k)
        i9.c_2.a
        if (request == null) {
            // Presence flag: 0 means no request follows, 1 means the request's parcel data comes
            // next.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            request.writeToParcel(parcel, 0)
        }
        try {
            // Transaction code 1 with flag 1 (FLAG_ONEWAY) does not wait for a reply, so no reply
            // parcel is passed.
            service.j.transact(1, parcel, null, 1)
        } finally {
            // Recycled in finally so the parcel is returned even when transact throws.
            parcel.recycle()
        }
        taskCompletionSource.b(null)
    }

    override fun onReceived(offerings: Offerings) = (onResult as (Offerings?) -> Unit)(offerings)

    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "getOfferings failed: ${error.message}")
        (onResult as (Offerings?) -> Unit)(null)
    }
}
