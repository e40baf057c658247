package subscription.sync

import android.util.Log

class LogOrHexFunction(private val mode: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        // Mode 0 casts to String, others to Byte; a wrong type throws.
        return when (mode) {
            0 -> {
                Log.e("BillingUnconfirmedEntitlement", p1 as String)
                Unit
            }
            else -> String.format("%02x", p1 as Byte)
        }
    }

}
