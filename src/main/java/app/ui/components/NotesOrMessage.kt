package app.ui.components

import androidx.compose.runtime.Composable
import app.ui.config.NotesMessageText

/**
 * payload holds a List<String> when mode is 0 and a message String otherwise; only the two public
 * constructors set the pair.
 */
internal class NotesOrMessage private constructor(
    private val payload: Any,
    private val mode: Int,
    private val expanded: Boolean,
) {
    constructor(flags: Int, notes: List<String>, expanded: Boolean) : this(notes, 0, expanded)

    constructor(flags: Int, expanded: Boolean, message: String) : this(message, 1, expanded)

    @Composable
    operator fun invoke() {
        when (mode) {
            0 -> {
                // The element type is unchecked at runtime; the first constructor supplies a
                // List<String>.
                val notes = payload as List<String>
                FeatureList(notes, expanded)
            }
            else -> {
                val message = payload as String
                NotesMessageText(message, expanded)
            }
        }
    }
}
