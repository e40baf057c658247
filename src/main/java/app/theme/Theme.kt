package app.theme

// The theme under the package name many drawers import: the same objects as package theme.
typealias AppColors = theme.AppColors

val DarkPalette: theme.Palette get() = theme.DarkPalette
val LightPalette: theme.Palette get() = theme.LightPalette
