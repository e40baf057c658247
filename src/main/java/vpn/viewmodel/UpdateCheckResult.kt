/*
 * Outcome of an update check: up to date, or a newer version with download details.
 */
package vpn.viewmodel

sealed class UpdateCheckResult {
  object UpToDate : UpdateCheckResult()
  data class UpdateAvailable(
    val newVersion: String,
    val downloadUrl: String,
    val isMajor: Boolean,
    val releaseNotes: List<String>,
  ) : UpdateCheckResult()
}
