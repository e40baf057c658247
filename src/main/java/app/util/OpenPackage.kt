package app.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [packageName]'s store listing: the Play Store app, else the web listing. */
fun openPackage(context: Context, packageName: String) {
    val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        .setPackage("com.android.vending")
    val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
    // Started from outside an activity, the store needs a task of its own.
    if (context !is Activity) {
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        context.startActivity(market)
    } catch (_: ActivityNotFoundException) {
        context.startActivity(web)
    }
}
