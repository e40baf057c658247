package app.ui

// The theme's colours under the name the support screens import (package theme holds them).
typealias AppColors = theme.AppColors
