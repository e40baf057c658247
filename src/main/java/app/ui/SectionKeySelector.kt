/*
 * Maps a category section to its key, returned as Any.
 */
package app.ui

class SectionKeySelector : (CategorySection) -> Any {
    override fun invoke(section: CategorySection): Any = section.key
}
