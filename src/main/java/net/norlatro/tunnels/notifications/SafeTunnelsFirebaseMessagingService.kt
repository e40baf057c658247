/*
 * Handles Firebase Cloud Messaging pushes and token changes. A message with a "resource" key is a
 * sync wake: if that resource has a registered session and the user is logged in, a sync starts on
 * an IO coroutine, and the push refresh signal is emitted either way. Any other message needs a
 * "type" key; it runs a session and sync refresh capped at 15 seconds, emits the same signal, then
 * may post a notification. New tokens are registered only while logged in.
 */
package net.norlatro.tunnels.notifications

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.auth.AuthPreferences
import app.notifications.BackgroundDispatchers
import app.notifications.registerNewToken
import app.notifications.PushTokenManager
import app.sync.ExecutionReason
import app.sync.SessionRegistry
import app.sync.SynchronizationCoordinator
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import net.norlatro.tunnels.MainActivity
import net.norlatro.tunnels.R
import net.norlatro.tunnels.SafeTunnelsVpnService
import vpn.viewmodel.TunnelLog
import vpn.viewmodel.UserSessionSync
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SafeTunnelsFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // A sentTime of 0 or less is logged as "unknown" rather than formatted as the epoch.
        val sentAt = if (message.sentTime > 0L)
            SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(Date(message.sentTime))
        else "unknown"
        val messageId = message.messageId
        TunnelLog.log(
            "[Sync] FCM onMessageReceived — messageId=$messageId sentTime=$sentAt" +
            " data=${message.data}"
        )
        // Sync wake: sync the resource if it has a registered session and the user is logged in.
        val resource = message.data["resource"]
        if (resource != null) {
            val correlationId = message.data["correlationId"]
            TunnelLog.log(
                "[Sync] FCM sync wake received" +
                " for resource=$resource correlationId=$correlationId"
            )
            // Both checks must pass. The sync runs on a new IO coroutine, so this method returns
            // without waiting for it.
            if (SessionRegistry.sessions[resource] != null && AuthPreferences.authState.isLoggedIn.value) {
                CoroutineScope(Dispatchers.IO).launch {
                    SynchronizationCoordinator.sync(ExecutionReason.Push, correlationId)
                }
            }
            TunnelLog.log("[Sync] PushRefreshSignal.trigger() fired")
            BackgroundDispatchers.pushRefreshSignal.tryEmit(Unit)
            // Returning here means a message with both "resource" and "type" never reaches the
            // notification path.
            return
        }

        // Billing / visible notification
        val type = message.data["type"] ?: return
        // Only the exact string "true" makes the notification visible; a missing or differently
        // cased value gives false.
        val visible = message.data["visible"] == "true"
        val title = message.data["title"].orEmpty()
        val body = message.data["body"].orEmpty()
        CoroutineScope(Dispatchers.IO).launch {
            val start = System.currentTimeMillis()
            TunnelLog.log("[Sync] Push-triggered refresh cycle START (type=$type)")
            // withTimeoutOrNull yields null only on timeout; otherwise the block gives Unit, even
            // after the not-logged-in early return, so a skip is logged as completed. A refresh
            // still running at 15 000 ms is cancelled, and timedOut becomes true.
            val timedOut = withTimeoutOrNull(15_000L) {
                if (!AuthPreferences.authState.isLoggedIn.value) {
                    TunnelLog.log("[Sync] Push-triggered refresh SKIPPED — not logged in")
                    return@withTimeoutOrNull
                }
                // The session sync and the coordinator sync run one after the other and share the
                // 15-second budget.
                UserSessionSync.syncUserSession(applicationContext)
                SynchronizationCoordinator.sync(ExecutionReason.Push, null)
            }.let { result ->
                if (result == null) {
                    val elapsed = System.currentTimeMillis() - start
                    TunnelLog.log("[Sync] Push-triggered refresh cycle END (${elapsed}ms) — TIMED OUT after 15000ms")
                    true
                } else {
                    val elapsed = System.currentTimeMillis() - start
                    TunnelLog.log("[Sync] Push-triggered refresh cycle END (${elapsed}ms) — completed")
                    false
                }
            }
            // The signal fires after the refresh completes, is skipped or times out, and before
            // the visibility checks, so silent pushes emit it too.
            TunnelLog.log("[Sync] PushRefreshSignal.trigger() fired")
            BackgroundDispatchers.pushRefreshSignal.tryEmit(Unit)
            if (!visible) return@launch
            // A subscription-expired notice is posted only while the VPN service reports that it
            // is running.
            if (type == "subscription_expired" && !SafeTunnelsVpnService.isRunning) return@launch
            val context = applicationContext
            // Below Android 13 no runtime permission is needed. From 13 on, POST_NOTIFICATIONS
            // must be granted or nothing is posted.
            val canPost = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            if (!canPost) return@launch
            val launchIntent = Intent(context, MainActivity::class.java).apply {
                // These flags bring an existing MainActivity to the front instead of stacking a
                // new copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
            // extras each time.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, launchIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            // This priority only matters before Android 8. From Android 8 on, the channel's
            // importance decides it.
            val priority = if (type == "subscription_expired") {
                NotificationCompat.PRIORITY_HIGH
            } else {
                NotificationCompat.PRIORITY_DEFAULT
            }
            // On Android 8 and later, the notification shows only if a channel with this id
            // exists.
            val builder = NotificationCompat.Builder(
                context,
                "safetunnels_billing"
            )
            builder.setContentTitle(title)
            builder.setContentText(body)
            // BigTextStyle lets a long body expand past one line.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(body))
            builder.setSmallIcon(R.drawable.ic_notification_vpn)
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            builder.setPriority(priority)
            val notification = builder.build()
            // The fixed id 2001 makes each new notification replace the previous one.
            NotificationManagerCompat.from(context).notify(
                2001,
                notification
            )
        }
    }

    override fun onNewToken(token: String) {
        val context = applicationContext
        // A token issued while logged out is dropped. Registration runs on PushTokenManager.scope,
        // so it can outlive this callback.
        if (!AuthPreferences.authState.isLoggedIn.value) return
        PushTokenManager.scope.launch { registerNewToken(context, token) }
    }
}
