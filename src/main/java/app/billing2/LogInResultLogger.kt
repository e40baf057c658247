package app.billing2

import a2.h1_2
import android.util.Log
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.LogInCallback
import v.z0_2
import vpn.viewmodel.TunnelLog

internal class LogInResultLogger : LogInCallback {
    override fun onReceived(customerInfo: CustomerInfo, created: Boolean) {
        // Success is logged only to Logcat; failures also go to TunnelLog.
        Log.d("RevenueCatManager", "logIn succeeded (created=$created)")
    }
    override fun onError(error: PurchasesError) {
        Log.w("RevenueCatManager", "logIn failed: ${error.message}")
        TunnelLog.log("[RevenueCat] WARN logIn failed: ${error.message}")
    }

    companion object {
        // Emits a layout node without content for the given modifier.
        @JvmStatic
        fun emptyLayout(modifier: androidx.compose.ui.e_2, composer: o0.j_2) {
            val keyHash = composer.D()
            val materializedModifier = androidx.compose.ui.c_2.c(modifier, composer)
            val localMap = composer.z()
            val factory = z1.g_2.a_2.b_4
            // r1.c_2.c() runs before anything is emitted when composer.t() is null.
            if (composer.t() == null) {
                r1.c_2.c()
            }
            composer.q()
            if (composer.l()) {
                composer.w(factory)
            } else {
                composer.A()
            }
            mc.l_2.e(z0_2.a_5, composer, z1.g_2.a_2.f_4)
            mc.l_2.e(localMap, composer, z1.g_2.a_2.e_4)
            mc.l_2.e(materializedModifier, composer, z1.g_2.a_2.c_4)
            val setKeyHash = z1.g_2.a_2.i
            // The keyHash step runs only when composer.l() is true or composer.f() differs from
            // keyHash.
            if (composer.l() || composer.f() != keyHash) {
                h1_2.b(keyHash, composer, keyHash, setKeyHash)
            }
            composer.H()
        }
    }
}
