package app.ui

/** An item's lazy-list key or content type. */
typealias ItemMapper = (Any?) -> Any?
