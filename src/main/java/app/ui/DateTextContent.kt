/*
 * Shows the given date string as medium-weight 15 sp text in the theme label colour, with letter
 * spacing tightened by 0.2 sp.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.AppColors

val DateTextContent: @Composable (String) -> Unit = { date ->
    Text(
        text = date,
        color = AppColors.labelColor(),
        fontSize = 15.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = (-0.2).sp
    )
}
