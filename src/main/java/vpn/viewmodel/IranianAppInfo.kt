/*
 * Display data for one catalog app; AppDetectionTask leaves icon null when not installed.
 */
package vpn.viewmodel

import android.graphics.drawable.Drawable

data class IranianAppInfo(
  val packageName: String,
  val appName: String,
  val nameEn: String,
  val icon: Drawable?,
  val isFree: Boolean,
  val category: String,
  val isInstalled: Boolean,
)
