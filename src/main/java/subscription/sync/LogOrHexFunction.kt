/*
 * Mode 0 logs a String at error level; any other mode formats a Byte as two lowercase hex digits.
 */
package subscription.sync

import android.util.Log

class LogOrHexFunction(private val mode: Int) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0 -> {
                Log.e("BillingUnconfirmedEntitlement", value as String)
                Unit
            }
            else -> String.format("%02x", value as Byte)
        }
    }

}
