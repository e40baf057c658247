package rd

import androidx.compose.ui.Modifier
import theme.screenBackground as themeScreenBackground

// The theme under the short package name some drawers import: the same objects as package theme.
typealias AppColors = theme.AppColors

val DarkPalette: theme.Palette get() = theme.DarkPalette
val LightPalette: theme.Palette get() = theme.LightPalette

fun Modifier.screenBackground(): Modifier = themeScreenBackground()
