package app.ui.config

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import app.ui.components.bodyFontFamily
import app.ui.components.colorSecondary

/** A message in place of release notes: two lines at most unless [expanded]. */
@Composable
fun NotesMessageText(message: String, expanded: Boolean) {
    Text(
        text = message,
        color = colorSecondary,
        fontFamily = bodyFontFamily,
        fontSize = 12.sp,
        lineHeight = 17.sp,
        maxLines = if (expanded) Int.MAX_VALUE else 2,
        overflow = TextOverflow.Ellipsis,
    )
}
