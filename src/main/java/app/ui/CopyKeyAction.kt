/*
 * Puts the key string on the clipboard and, only on API levels below 33, also shows a short toast
 * to confirm it.
 */
package app.ui

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class CopyKeyAction(
    private val clipboardManager: ClipboardManager,
    private val key: String,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The key is stored as plain AnnotatedString text with no styling.
        clipboardManager.setText(AnnotatedString(key))
        // Newer Android versions show their own clipboard confirmation
        if (Build.VERSION.SDK_INT < 33) {
            Toast.makeText(
                context,
                "Key copied to clipboard",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
