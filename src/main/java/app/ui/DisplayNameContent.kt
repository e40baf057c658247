/*
 * A composable that shows the fixed text "Display name" with default styling.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

val DisplayNameContent: @Composable () -> Unit = {
    Text(text = "Display name")
}
