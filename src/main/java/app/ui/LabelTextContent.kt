/*
 * Shows the given label as semibold 16 sp text in the theme label colour, with letter spacing
 * tightened by 0.3 sp.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.AppColors

val LabelTextContent: @Composable (String) -> Unit = { label ->
    Text(
        text = label,
        color = AppColors.labelColor(),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = (-0.3).sp
    )
}
