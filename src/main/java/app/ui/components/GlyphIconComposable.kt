/*
 * Restarts Label with the captured note, glyph and expanded flag, passing the captured changed
 * value with bit 0 set. The incoming changed argument is ignored.
 */
package app.ui.components

import androidx.compose.runtime.Composer
import app.serialization.SerializationUtils.updateChangedFlags

/** 重组时重新调用带图标的更新说明条目。 */
class GlyphIconComposable(
    val note: ParsedNote,
    val glyph: AppIcons,
    val expanded: Boolean,
    val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        Label(note, glyph, expanded, composer, updateChangedFlags(this.changed or 1))
    }
}
