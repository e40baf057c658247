package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.ui.callbacks.AppsController
import billing.Entitlements
import subscription.sync.PlanKind

/**
 * The Apps tab: the catalog joined with the installed apps, search, categories and the routed set
 * of [controller]. Routing is a Premium feature: without Premium (the account's entitlements as the
 * other tabs read them, followed on each plan change) the tiles are locked. A null [onClose] shows
 * no close button. [onOpenLink] is taken as VpnScreen passes it; the store page of an app that is
 * not installed opens through [controller]'s openInStore.
 */
@Composable
fun AppsScreen(
    onClose: (() -> Unit)? = null,
    controller: AppsController,
    onOpenLink: (String) -> Unit = {},
) {
    val context = LocalContext.current
    var premium by remember { mutableStateOf(Entitlements.load(context).isPremium) }
    LaunchedEffect(Unit) {
        PlanKind.changes.collect { premium = Entitlements.load(context).isPremium }
    }
    // The first visit loads the list; later ones keep it until the refresh button is pressed.
    LaunchedEffect(controller) {
        if (controller.enabledApps.value.apps.isEmpty()) controller.refresh()
    }
    drawAppsScreen(locked = !premium, onClose = onClose, vpnVm = controller)
}
