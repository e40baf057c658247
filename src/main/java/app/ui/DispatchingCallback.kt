/*
 * Writes value into a string state when kind is 0. Any other kind ignores value and marks the
 * notification-permission flag true in preferences.
 */
package app.ui

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class DispatchingCallback(
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Unit> {
    /**
     * target must match kind, or the cast throws.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> (target as MutableState<String>).value = value as String
            else -> (target as SharedPreferences).edit().putBoolean("notif_perm_asked_once", true).apply()
        }
    }
}
