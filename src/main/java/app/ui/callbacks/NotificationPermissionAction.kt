package app.ui.callbacks

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

// ── Notification permission action ───────────────────────────────────────────
class NotificationPermissionAction(
    private val context: Context,
    private val sharedPrefs: SharedPreferences,
    private val notificationPermissionLauncher: ActivityResultLauncher<String>
) : () -> Unit {
    /**
     * Does nothing below API 33 or when permission is held; otherwise the first call shows the
     * system prompt and later calls open the app's notification settings.
     */
    override fun invoke() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
                val askedBefore = sharedPrefs.getBoolean("notif_perm_asked_once", false)
                if (!askedBefore) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // Already asked once: send the user to the app's notification settings instead
                    Toast.makeText(context, "برای دیدن وضعیت اتصال، نوتیفیکیشن SafeTunnels را از تنظیمات فعال کنید.", Toast.LENGTH_LONG).show()
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                        putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                        // Needed because context may not be an Activity, and starting an activity from
                        // a non-Activity context requires a new task.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }
}
