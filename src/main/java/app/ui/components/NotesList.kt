/*
 * Callable composable that passes the notes and expanded flag straight to FeatureList.
 */
package app.ui.components

import androidx.compose.runtime.Composable

internal class NotesList(flags: Int, private val notes: List<String>, private val expanded: Boolean) {
    @Composable
    operator fun invoke() {
        FeatureList(notes, expanded)
    }
}
