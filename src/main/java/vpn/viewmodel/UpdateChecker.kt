/*
 * Decides whether the remote app config advertises a newer version than the running one. It uses
 * the cached config or loads it, then compares dot-separated numeric parts from left to right.
 */
package vpn.viewmodel

import app.config.AppConfigCache
import net.norlatro.tunnels.data.appconfig.AppConfig

object UpdateChecker {
  suspend fun checkForUpdate(currentVersion: String): UpdateCheckResult {
      // With no cached config and a failed load, the check reports up to date instead of failing.
      val config: AppConfig = AppConfigCache.getCachedConfig() ?: AppConfigCache.load() ?: return UpdateCheckResult.UpToDate

      val remoteVersion = config.version

      if (remoteVersion.isBlank()) {
          return UpdateCheckResult.UpToDate
      }

      // Non-numeric version parts are skipped
      val remoteParts = remoteVersion.trim().split(".").mapNotNull { it.toIntOrNull() }
      val currentParts = currentVersion.trim().split(".").mapNotNull { it.toIntOrNull() }

      // Missing trailing parts count as zero, so 1.2 and 1.2.0 compare equal.
      val maxLength = maxOf(remoteParts.size, currentParts.size)
      for (i in 0 until maxLength) {
          val remotePart = remoteParts.getOrElse(i) { 0 }
          val currentPart = currentParts.getOrElse(i) { 0 }
          if (remotePart > currentPart) {
              // isMajor is true only when the first part rose, as in 2.0 over 1.9. Release notes
              // become the trimmed, non-empty lines.
              return UpdateCheckResult.UpdateAvailable(
                  newVersion = remoteVersion,
                  downloadUrl = config.downloadUrl,
                  isMajor = (remoteVersion.trim().split(".").firstOrNull()?.toIntOrNull() ?: 0) > (currentVersion.trim().split(".").firstOrNull()?.toIntOrNull() ?: 0),
                  releaseNotes = config.releaseNotes?.split('\n')
                      ?.map(String::trim)
                      ?.filter(String::isNotEmpty)
                      .orEmpty(),
              )
          }
          if (remotePart < currentPart) {
              // The first differing part settles the result, so remote 1.3.9 against current 1.4.0
              // stops here as up to date.
              break
          }
      }

      return UpdateCheckResult.UpToDate
  }

}
