/*
 * Turns announcements into notifications. show first checks the permission, then makes sure the
 * channel exists, then posts one auto-cancelling notification per announcement. Each notification
 * shows the body collapsed and expanded in big-text style.
 */
package subscription.sync

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import net.norlatro.tunnels.R
import net.norlatro.tunnels.data.appconfig.Announcement

/** Posts announcements as notifications on their own channel; from API 33 only with POST_NOTIFICATIONS. */
object NotificationHelper {
    const val CHANNEL_ID = "safetunnels_announcements"

    fun show(context: Context, announcements: List<Announcement>) {
        // Returning here on API 33 and above without the permission means neither the channel nor
        // any notification is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This runs on every call. Android keeps one channel per ID, so creating it again
            // updates the existing channel instead of adding another.
            context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Announcements", NotificationManager.IMPORTANCE_DEFAULT),
            )
        }
        val manager = NotificationManagerCompat.from(context)
        // An empty list still creates the channel but posts nothing.
        for (announcement in announcements) {
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_vpn)
                .setContentTitle(announcement.title)
                .setContentText(announcement.body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(announcement.body))
                .setAutoCancel(true)
                .build()
            // The notification ID is the announcement id's hashCode. Showing the same announcement
            // again therefore replaces its notification instead of stacking a second one.
            manager.notify(announcement.id.hashCode(), notification)
        }
    }
}
