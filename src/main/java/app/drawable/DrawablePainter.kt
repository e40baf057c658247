/*
 * Adapts an Android Drawable into a Compose Painter that draws it at the draw scope's size. Two
 * snapshot states carry the link: DrawableCallback bumps invalidateTick and onDraw reads it, so an
 * invalidation triggers a redraw, while intrinsicSize backs getIntrinsicSize. On remember, the
 * hooks attach the lazily created callback, then show and start the drawable. On forget or
 * abandon, they stop it, hide it and detach it.
 */
package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

import app.compose.ComposeUtils

import drawscope.DrawScope

import geometry.SizeFactory
import geometry.SizeUtils

import graphics.AndroidCanvas
import graphics.ColorFilter

import kotlin.math.roundToInt

import painter.Painter

import runtime.RememberObserver
import runtime.SnapshotMutableStateImpl
import runtime.StructuralEqualityPolicy

import unit.LayoutDirection

class DrawablePainter(@JvmField val drawable: Drawable) : Painter(), RememberObserver {
  @JvmField
  val invalidateTick: SnapshotMutableStateImpl<Int> = ComposeUtils.createMutableState(0, StructuralEqualityPolicy)
  @JvmField
  val intrinsicSize: SnapshotMutableStateImpl<SizeUtils> =
    ComposeUtils.createMutableState(
      if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
        SizeUtils(SizeFactory.of(drawable.intrinsicWidth, drawable.intrinsicHeight))
      } else {
        // Unspecified size
        SizeUtils(9205357640488583168L)
      },
      StructuralEqualityPolicy,
    )
  /**
   * Created on the first onRemembered; the same instance is reused across remember cycles.
   */
  @JvmField
  val callback: Lazy<DrawableCallback> = lazy {
    DrawableCallback(this)
  }

  // Initialize the drawable's bounds to its intrinsic size.
  init {
    // A negative intrinsic dimension leaves the bounds untouched until the first onDraw sets them.
    if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
      drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
  }

  override fun applyAlpha(alpha: Float): Boolean {
    // Alpha 0.5 gives 127.5, which rounds to 128. Alpha 1.2 gives 306, which is clamped to 255.
    // Returning true tells Painter the alpha is applied here.
    drawable.setAlpha((alpha * 255).roundToInt().coerceIn(0, 255))
    return true
  }

  override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
    // A null filter clears any filter set earlier.
    drawable.colorFilter = colorFilter?.nativeColorFilter
    return true
  }
  override fun applyLayoutDirection(layoutDirection: LayoutDirection) {
    drawable.setLayoutDirection(
      when (layoutDirection) {
        LayoutDirection.Ltr -> android.util.LayoutDirection.LTR
        LayoutDirection.Rtl -> android.util.LayoutDirection.RTL
      }
    )
  }

  override fun getIntrinsicSize(): Long = intrinsicSize.value.packedValue

  override fun onDraw(drawScope: DrawScope) {
    val canvas = drawScope.drawContext.canvas
    // Reading the tick lets this draw observe drawable invalidations.
    val currentTick = invalidateTick.value
    // Bounds follow the scope size on every draw, replacing the bounds set in init. A 10.6 by 4.4
    // scope gives 11 by 4.
    val currentWidth = SizeUtils.getWidth(drawScope.size).roundToInt()
    val currentHeight = SizeUtils.getHeight(drawScope.size).roundToInt()
    drawable.setBounds(0, 0, currentWidth, currentHeight)
    // save and restore keep canvas state changes made by the drawable from affecting later
    // drawing.
    try {
      canvas.save()
      drawable.draw(AndroidCanvas.nativeCanvas(canvas))
    } finally {
      canvas.restore()
    }
  }

  override fun onForgotten() {
    if (drawable is Animatable) drawable.stop()
    drawable.setVisible(false, false)
    // Detaching the callback stops invalidations and scheduling from reaching this painter.
    drawable.callback = null
  }

  override fun onRemembered() {
    // The callback is attached before the drawable becomes visible and starts, so invalidations
    // raised by those calls already reach the painter.
    drawable.callback = callback.value
    drawable.setVisible(true, true)
    if (drawable is Animatable) drawable.start()
  }

  override fun onAbandoned() = onForgotten()

}
