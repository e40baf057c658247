package app.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/**
 * Shows "Search results" in search mode and "All apps" otherwise, as medium-weight 16 sp text in
 * the label colour. It runs inside an animated content scope that receives the mode.
 */
val SearchLabelContent: @Composable AnimatedContentScope.(Boolean) -> Unit = { searchMode ->
    Text(
        text = if (searchMode) "Search results" else "All apps",
        color = AppColors.labelColor(),
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium
    )
}
