/*
 * Serves as the review flow's completion callback. When the flow reports it is not complete, this
 * opens the app's store page in the Play Store app, and falls back to the web page if no activity
 * handles that.
 */
package app.feedback

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

internal class OpenPlayStoreAction(
    private val activity: Activity,
) : (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        if (complete) return
        val packageName = activity.packageName
        val marketIntent = Intent(
            Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"),
        ).apply {
            // Pinning the package makes startActivity throw ActivityNotFoundException when the
            // store app is absent, which triggers the web fallback.
            setPackage("com.android.vending")
        }
        try {
            activity.startActivity(marketIntent)
        } catch (_: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName"),
                ),
            )
        }
    }
}
