/*
 * Opens the system share chooser with a plain-text message that recommends the app and includes a
 * Google Play link.
 */
package app.ui

import android.content.Context
import android.content.Intent

internal class ShareAppAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The link is built from the running package name, so it points at whatever package this
        // app is installed as.
        val pkg = context.packageName
        context.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "I've been using SafeTunnels for a fast, secure and reliable VPN experience.\n\n" +
                            "Download it on Google Play:\nhttps://play.google.com/store/apps/details?id=$pkg",
                    )
                },
                null,
            ),
        )
    }
}
