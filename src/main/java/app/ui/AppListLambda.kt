package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import vpn.viewmodel.IranianAppInfo
import subscription.sync.PurchaseSyncFunction

/** Invokes drawAppList with captured state. */
internal class AppListLambda(
    private val apps: List<IranianAppInfo>,
    private val enabledPackages: Set<String>,
    private val showIcons: Boolean,
    private val query: String,
    private val selected: String,
    private val onToggle: PurchaseSyncFunction,
    private val onSelect: OpenPackageAction,
    private val modifier: Modifier,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Both the constructor and invoke change flags are ignored; drawAppList always receives the
     * same fixed flag value.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Arguments are forwarded unchanged, so onToggle and onSelect are the exact instances
        // captured at construction.
        drawAppList(
            apps = apps,
            enabledPackages = enabledPackages,
            showIcons = showIcons,
            query = query,
            selected = selected,
            onToggle = onToggle,
            onSelect = onSelect,
            modifier = modifier,
            composer,
            updateChangedFlags(73),
        )
    }
}
