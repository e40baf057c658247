package app.feedback

import android.app.Application
import android.os.Looper

internal class ReviewManagerHolder {
    /**
     * Typed Any because the constructors store different types. Callers must cast, as
     * ReviewFlowListener does.
     */
    val manager: Any

    constructor(context: Application) {
        // Uses the passed Application when applicationContext is null.
        val applicationContext = context.applicationContext ?: context
        manager = t9.f_2(t9.i_2(applicationContext))
    }

    constructor() {
        manager = s3.g_2.a(Looper.getMainLooper())
    }
}
