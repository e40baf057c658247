package app.ui.components

/** The main screen's tabs, in NavBar's order. PREMIUM is the third tab, labelled "Profile". */
enum class NavTab { HOME, APPS, PREMIUM }
