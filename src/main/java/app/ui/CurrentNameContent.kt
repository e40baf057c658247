package app.ui

import androidx.compose.runtime.Composer

/**
 * Passes its captured values to AccountScreen.nameSection, using the composer from the first
 * argument. The second argument is ignored.
 */
class CurrentNameContent(val currentName: String, val showDivider: Boolean, val subtitle: String, val onEdit: EditNameAction, val onDelete: DeleteNameAction, flags: Int) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changedFlags = c8.o_2.b(1)
        AccountScreen.nameSection(currentName, showDivider, subtitle, onEdit, onDelete, composer, changedFlags)
        return Unit
    }
}
