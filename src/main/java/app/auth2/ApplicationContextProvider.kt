/*
 * Returns the application context of the given context on each invoke call.
 */
package app.auth2

import android.content.Context

internal class ApplicationContextProvider(private val context: Context) : () -> Context {
    override fun invoke(): Context = context.applicationContext
}
