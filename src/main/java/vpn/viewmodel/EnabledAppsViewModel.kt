/*
 * Holds the state for choosing which apps are enabled in one StateFlow that combines the enabled
 * package names, the app list, a loading flag and a message. The enabled set is restored from
 * preferences at start and written back on each toggle. refresh fetches the catalog, runs
 * detection off the main thread and then stores either the new list or an error message.
 */
package vpn.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.util.openPackage
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import subscription.sync.AppCatalogFetcher

class EnabledAppsViewModel(application: Application) : AndroidViewModel(application) {
    private val prefs = application.getSharedPreferences("enabled_apps", Context.MODE_PRIVATE)
    private val mutableState = MutableStateFlow(EnabledAppsState())
    val enabledApps: StateFlow<EnabledAppsState> = mutableState.asStateFlow()

    init {
        // Restore the saved selection of enabled packages
        viewModelScope.launch {
            // With no saved value the set is empty, and the filter drops the empty piece that
            // splitting a blank string yields.
            val saved = prefs.getString("enabled_apps", null)
                ?.split(",")
                ?.filter { it.isNotEmpty() }
                ?.toSet()
                .orEmpty()
            mutableState.value = mutableState.value.copy(packages = saved)
        }
    }

    fun toggleApp(packageName: String) {
        val current = mutableState.value.packages
        // For example, if the set is {a, b}, toggling b leaves {a} and toggling c gives {a, b, c}.
        val updated = if (packageName in current) current - packageName else current + packageName
        mutableState.value = mutableState.value.copy(packages = updated)
        // The stored string uses the comma form that init splits back into a set.
        prefs.edit().putString("enabled_apps", updated.joinToString(",")).apply()
    }

    /** The Apps tab's toggle: adds or removes [packageName] from the routed set. */
    fun toggle(packageName: String) = toggleApp(packageName)

    /** Reloads the catalog and joins it with the installed apps; a failure keeps the last list and says so. */
    fun refresh() {
        // This allows one refresh at a time, so a call made while loading does nothing.
        if (mutableState.value.loading) return
        mutableState.value = mutableState.value.copy(loading = true, message = null)
        viewModelScope.launch {
            mutableState.value = try {
                val catalog = AppCatalogFetcher.fetch()
                val apps = withContext(Dispatchers.IO) { AppDetectionTask(catalog, getApplication()).detectApps() }
                // The state is read again after the awaits, so toggles made during loading are
                // kept.
                mutableState.value.copy(apps = apps, loading = false)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that clearing viewModelScope is not reported as a
                // load error.
                throw e
            } catch (e: Exception) {
                // The previous apps list stays as it was.
                mutableState.value.copy(loading = false, message = "Couldn't load the app list. Try again.")
            }
        }
    }

    /** "Get" on an app that is not installed: its store listing. */
    fun openInStore(context: Context, packageName: String) = openPackage(context, packageName)
}
