// Stand-in for Google Mobile Ads, which is not served here: only the member this app calls.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    var isInitialized = false
        private set

    @JvmStatic
    fun initialize(context: Context) {
        isInitialized = true
    }
}
