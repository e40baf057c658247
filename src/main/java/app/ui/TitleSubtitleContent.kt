/*
 * Holds the arguments for one StepRow, which are its title, subtitle and two flags. The invoke
 * operator renders that row.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

class TitleSubtitleContent(
    changedFlags: Int,
    private val title: String,
    private val subtitle: String,
    private val compact: Boolean,
    private val highlighted: Boolean
) {
    @Composable
    operator fun invoke() {
        StepRow(title, subtitle, compact, highlighted)
    }
}
