package api

import android.content.Context
import app.auth.SkewStore

/** Restores the clock skew that ClockSkewInterceptor saved, and gives it a store to save to. */
object ServerClock {
    fun restoreSkew(context: Context) {
        val prefs = context.applicationContext.getSharedPreferences("server_clock", Context.MODE_PRIVATE)
        SkewStore.prefs = prefs
        if (prefs.contains("skew_millis")) SkewStore.skewMillis = prefs.getLong("skew_millis", 0L)
    }
}
