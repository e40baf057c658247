/*
 * Renders the apps screen body as a composable that takes an isEmpty flag. When the flag is true
 * it shows only the loading skeleton. Otherwise it stacks four parts in a full-size column: the
 * protected-apps summary, the discovery and search section, the category list and the app list. An
 * active search, given by hasSearch, hides the summary and the category list. The query, the
 * selected section and the app state are MutableState objects owned by the caller, so writes to
 * them made here or elsewhere drive recomposition.
 */
package app.ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import vpn.viewmodel.AppsState
import vpn.viewmodel.EnabledAppsViewModel
import vpn.viewmodel.IranianAppInfo
import subscription.sync.ViewModelAction

class AppsBodyContent(
    private val hasSearch: Boolean,
    private val apps: List<IranianAppInfo>,
    private val locked: Boolean,
    private val viewModel: EnabledAppsViewModel,
    private val protectedApps: List<IranianAppInfo>,
    private val installedApps: List<IranianAppInfo>,
    private val searchQuery: MutableState<String>,
    private val sections: List<CategorySection>,
    private val allApps: List<IranianAppInfo>,
    private val selectedSection: MutableState<String?>,
    private val appState: MutableState<*>,
    private val appContext: Context
) : @Composable (Boolean) -> Unit {
    @Composable
    override fun invoke(isEmpty: Boolean) {
        val composer = currentComposer
        // Called from plain code, with no change information.
        val changed = 0
        var mask = changed
        // With changed at 0, mask becomes 4 when isEmpty differs from the last composition and 2
        // otherwise. The group is skipped only when those flags, masked with 0x5b, equal 18 while
        // the composer is skipping; in every other case one of the two branches below is emitted.
        if (((if ((mask and 0xe) == 0) mask or (if (composer.changed(isEmpty)) 4 else 2) else mask) and 0x5b) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else if (isEmpty) {
            // The two branches use distinct group keys, so switching between skeleton and content
            // replaces the group instead of reusing its slots.
            composer.startReplaceableGroup(1319794906)
            drawLoadingSkeleton()
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(1319930097)
            Column(modifier = Modifier.fillMaxSize()) {
                AnimatedVisibility(
                    visible = !hasSearch,
                    enter = fadeIn(tween(200)) + expandVertically(tween(220)),
                    exit = fadeOut(tween(150)) + shrinkVertically(tween(200))
                ) {
                    // The summary is built only while no search is active; its enter animation
                    // runs slightly longer than its exit.
                    ProtectedAppsSummaryContent(protectedApps, installedApps, viewModel).invoke(this)
                }
                val query = searchQuery.value
                // remember keeps the same lambda instance across recompositions. Writing to
                // searchQuery re-runs this body, because its value is read on the line above.
                val onQueryChange: (String) -> Unit = remember { { searchQuery.value = it } }
                drawDiscoverySection(hasSearch, query, onQueryChange)
                AnimatedVisibility(
                    visible = !hasSearch,
                    enter = fadeIn(tween(200)),
                    exit = fadeOut(tween(120))
                ) {
                    // The category list shares selectedSection with the caller, so a selection
                    // made inside it is visible outside.
                    CategoryListContent(sections, allApps, selectedSection).invoke(this)
                }
                // This cast throws if appState holds anything other than an AppsState.
                val selected = (appState.value as AppsState).selectedPackages
                // The empty-list texts depend on hasSearch: a search with no hits asks for a
                // different term.
                val title = if (hasSearch) "No apps found" else "No apps available"
                val subtitle = if (hasSearch) "Try a different search term" else "Check back later"
                drawAppList(
                    apps = apps,
                    enabled = selected,
                    locked = locked,
                    title = title,
                    subtitle = subtitle,
                    onToggle = ViewModelAction(viewModel, 1),
                    onOpenPlay = OpenPackageAction(appContext),
                    modifier = Modifier.weight(1.0f, true)
                )
            }
            composer.endReplaceableGroup()
        }
    }
}
