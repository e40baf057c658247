/*
 * Groups the title, date and display-name label composables under one object.
 */
package app.ui

import androidx.compose.runtime.Composable

object LabelHolder {
    val titleLabel: @Composable (String) -> Unit = LabelTextContent
    val dateLabel: @Composable (String) -> Unit = DateTextContent
    val nameLabel: @Composable () -> Unit = DisplayNameContent
}
