package app.ui

/** A section of the app list, under the name the list composables use. */
typealias ItemData = CategorySection

/** The section's lazy-list key: its name. */
val CategorySection.key: String get() = name
