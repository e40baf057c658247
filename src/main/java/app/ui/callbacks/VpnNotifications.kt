package app.ui.callbacks

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.R
import net.norlatro.tunnels.SafeTunnelsVpnService

// ── Notification management ────────────────────────────────────────────────────

internal fun SafeTunnelsVpnService.createNotificationChannel() {
    // Notification channels exist only from API 26; older versions post without one.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
    // The id must match the channel id used in buildNotification.
    val channel = NotificationChannel("safetunnels_vpn", "SafeTunnels VPN", NotificationManager.IMPORTANCE_LOW).apply {
        description = "Shown while the VPN tunnel is running"
        setShowBadge(false)
    }
    getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
}

internal fun Context.buildNotification(
    connected: Boolean,
    elapsed: Long,
    bytesIn: Long,
    bytesOut: Long
): Notification {
    val openIntent = Intent(this, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
    }
    // FLAG_IMMUTABLE is required for apps targeting API 31 and above; UPDATE_CURRENT refreshes the
    // existing intent for request code 0.
    val piFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    val openPendingIntent = PendingIntent.getActivity(this, 0, openIntent, piFlags)

    val contentText = if (!connected) "Connecting…" else {
        // elapsed is in seconds: 3725 gives 01:02:05.
        val h = elapsed / 3600; val m = (elapsed % 3600) / 60; val s = elapsed % 60
        "%02d:%02d:%02d".format(h, m, s) +
                "   ↓ ${formatTraffic(bytesIn)}" +
                "   ↑ ${formatTraffic(bytesOut)}"
    }

    return NotificationCompat.Builder(this, "safetunnels_vpn")
        .setContentTitle(if (connected) "SafeTunnels — Connected" else "SafeTunnels")
        .setContentText(contentText)
        .setSmallIcon(R.drawable.ic_notification_vpn)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .setContentIntent(openPendingIntent)
        .setCategory(NotificationCompat.CATEGORY_SERVICE)
        .setShowWhen(false)
        .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        .build()
}

internal fun formatTraffic(bytes: Long): String {
    val units = listOf("B", "KB", "MB", "GB")
    var amount = bytes.toDouble(); var unit = 0
    // Divides by 1024 up to GB at most: 1536 gives "1.5 KB", 512 gives "512 B", and 5 TiB gives
    // "5120.0 GB".
    while (amount >= 1024 && unit < units.lastIndex) { amount /= 1024; unit++ }
    return if (unit == 0) "${amount.toLong()} ${units[unit]}" else "%.1f ${units[unit]}".format(amount)
}
