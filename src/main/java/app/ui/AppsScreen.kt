package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import app.ui.callbacks.AppsController
import subscription.sync.AppEntitlements
import subscription.sync.PlanKind

/**
 * The Apps tab: the catalog joined with the installed apps, search, categories and the routed set
 * of [controller]. Routing is a Premium feature: without Premium (the plan cached from
 * api/subscription, followed on each change) the tiles are locked. A null [onClose] shows no close
 * button. [onOpenLink], [overlay] and [onExpandOverlay] are taken as VpnScreen passes them; the
 * store page opens through [controller]'s openInStore.
 */
@Composable
fun AppsScreen(
    onClose: (() -> Unit)? = null,
    controller: AppsController,
    onOpenLink: (String) -> Unit = {},
    overlay: Any? = null,
    onExpandOverlay: () -> Unit = {},
) {
    val context = LocalContext.current
    var premium by remember { mutableStateOf(AppEntitlements.read(context).isPremium) }
    LaunchedEffect(Unit) {
        PlanKind.changes.collect { premium = it.isPremium }
    }
    // The first visit loads the list; later ones keep it until the refresh button is pressed.
    LaunchedEffect(controller) {
        if (controller.enabledApps.value.apps.isEmpty()) controller.refresh()
    }
    drawAppsScreen(locked = !premium, onClose = onClose, vpnVm = controller)
}
