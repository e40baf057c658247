package app.ui.callbacks

import androidx.compose.runtime.Composable

/** A dialog's content (see app.ui.components.dismissableDialog). */
typealias DialogContent = @Composable () -> Unit
