/*
 * Builds the list of catalog apps to show by matching each catalog entry against the apps
 * installed on the device. Installed entries get a real icon and can fall back to the system label
 * for their name. Entries that are not installed get no icon.
 */
package vpn.viewmodel

import android.content.Context
import android.content.pm.PackageManager
import net.norlatro.tunnels.data.subscription.CatalogApp

class AppDetectionTask(
  private val apps: List<CatalogApp>,
  private val context: Context,
) {
  suspend fun detectApps(): List<IranianAppInfo> {
      // An empty catalog returns at once, without querying the package manager.
      if (apps.isEmpty()) return emptyList()

      val pm = context.packageManager
      // Indexing installed apps by package name turns each catalog lookup into a map access
      // instead of a scan of the whole list.
      val installedPackages = pm.getInstalledApplications(PackageManager.GET_META_DATA)
          .associateBy { it.packageName }

      // The result is ordered installed before not installed, then free before paid, then by
      // appName ascending. Sorting Booleans descending puts true first.
      val results = apps.map { app ->
          val installed = installedPackages[app.packageName]
          // A null or blank category falls into the "Other" group.
          val category = app.category?.takeIf { it.isNotBlank() } ?: "Other"
          if (installed != null) {
              // The name is nameEn, then nameFa, skipping blank values, and only then the system
              // label of the installed app.
              IranianAppInfo(
                  packageName = app.packageName,
                  appName = app.nameEn?.takeIf { it.isNotBlank() } ?: app.nameFa?.takeIf { it.isNotBlank() } ?: pm.getApplicationLabel(installed).toString(),
                  nameEn = app.nameEn ?: "",
                  icon = pm.getApplicationIcon(app.packageName),
                  isFree = app.isFree,
                  category = category,
                  isInstalled = true,
              )
          } else {
              // Without an installed app, the last fallback is the final package segment, so
              // com.example.bank gives bank.
              IranianAppInfo(
                  packageName = app.packageName,
                  appName = app.nameEn?.takeIf { it.isNotBlank() } ?: app.nameFa?.takeIf { it.isNotBlank() } ?: app.packageName.substringAfterLast('.'),
                  nameEn = app.nameEn ?: "",
                  icon = null,
                  isFree = app.isFree,
                  category = category,
                  isInstalled = false,
              )
          }
      }.sortedWith(compareByDescending<IranianAppInfo> { it.isInstalled }.thenByDescending { it.isFree }.thenBy { it.appName })
      return results
  }
}
