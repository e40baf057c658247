/*
 * Sets the accessibility content description "Clear search" on whatever semantics node applies it,
 * for screen readers.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class ClearSearchSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "Clear search"
    }
}
