/*
 * Holds the current name, divider flag, subtitle and edit and delete actions for a composable
 * lambda; the flags argument is not stored.
 */
package app.ui

import androidx.compose.runtime.Composable

/**
 * Passes its captured values to AccountScreen.nameSection.
 */
class CurrentNameContent(val currentName: String, val showDivider: Boolean, val subtitle: String, val onEdit: ShowEditNameSheetAction, val onDelete: ShowDeleteAccountConfirmAction, flags: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        AccountScreen.nameSection(currentName, showDivider, subtitle, onEdit, onDelete)
    }
}
