/*
 * Relays a Drawable's invalidate and scheduling requests to its DrawablePainter and the main
 * thread. An invalidation bumps the painter's tick state and refreshes its intrinsic size state.
 * Scheduled runnables go through the shared main-looper handler.
 */
package app.drawable

import android.graphics.drawable.Drawable

import geometry.SizeFactory
import geometry.SizeUtils

class DrawableCallback(@JvmField val painter: DrawablePainter) : Drawable.Callback {
  override fun invalidateDrawable(who: Drawable) {
    // onDraw reads this tick, so changing it causes the painter to be drawn again.
    painter.invalidateTick.value++

    val drawable = painter.drawable
    // The size is read again on each invalidation, so a drawable whose intrinsic size changed is
    // reported anew.
    val size =
      if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
        SizeFactory.of(drawable.intrinsicWidth, drawable.intrinsicHeight)
      } else {
        // Unspecified size
        9205357640488583168L
      }
    painter.intrinsicSize.value = SizeUtils(size)
  }
  override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
    PainterDefaults.mainHandler.value.postAtTime(what, `when`)
  }
  override fun unscheduleDrawable(who: Drawable, what: Runnable) {
    PainterDefaults.mainHandler.value.removeCallbacks(what)
  }
}
