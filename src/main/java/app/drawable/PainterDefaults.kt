/*
 * Holds one main-looper Handler, created on first access without synchronization. DrawableCallback
 * posts and removes the drawable's runnables through it.
 */
package app.drawable

import android.os.Handler
import android.os.Looper

object PainterDefaults {
  @JvmField
  val mainHandler: Lazy<Handler> = lazy(LazyThreadSafetyMode.NONE) {
    Handler(Looper.getMainLooper())
  }
}
