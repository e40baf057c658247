package app.ui.components

/** 更新记录中的标题与说明拆分。 */
data class ParsedNote(
    val title: String,
    val description: String?
)
