/*
 * Records the share on the support view model, then opens a plain-text share chooser with a Google
 * Play link to this package.
 */
package app.ui

import android.content.Context
import android.content.Intent
import app.feedback.SupportViewModel

internal class ShareAppWithTrackingAction(
    private val supportVm: SupportViewModel,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The prompt is dismissed before the chooser starts, with the reason "shared", whether or
        // not the user completes the share.
        supportVm.dismissPrompt("shared")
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
