package app.ui

/** The section's lazy-list key: its name. */
val CategorySection.key: String get() = name
