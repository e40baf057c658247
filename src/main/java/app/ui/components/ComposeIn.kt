package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs [content] in [composer] with the [changed] flags. The hand-written restart lambdas
 * (CheckedChangeComposable, ForcedUpdateDialogComposable...) call composables in their compiled form,
 * with the composer as an argument; the overloads that take it hand the call on through here.
 */
@Suppress("UNCHECKED_CAST")
internal fun composeIn(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    // A composable lambda is compiled to a (Composer, Int) -> Unit.
    (content as Any as (Composer, Int) -> Unit).invoke(composer, changed)
}
