package app.ui.theme

import androidx.compose.ui.Modifier
import theme.screenBackground as themeScreenBackground

// The theme under the package name the components import: the same objects as package theme.
typealias AppColors = theme.AppColors

val DarkColors: theme.Palette get() = theme.DarkColors
val LightColors: theme.Palette get() = theme.LightColors

fun Modifier.screenBackground(): Modifier = themeScreenBackground()
