package app.ui

import androidx.compose.runtime.Composable

class TrafficStatContent(
    changedFlags: Int,
    private val value: String,
    private val unit: String,
    private val detail: String?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Home's traffic stat; a null detail shows as no label.
        sessionTrafficStat(value, unit, detail.orEmpty())
    }
}
