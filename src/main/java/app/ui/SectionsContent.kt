package app.ui

import androidx.compose.runtime.Composer

/**
 * Passes its captured values to Sections.picker, using the composer from the first argument. The
 * second argument is ignored.
 */
class SectionsContent(val sections: List<*>, val selectedIndex: Int, val selectedKey: String, val onSelect: (Any?) -> Any?, flags: Int) : (Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        val changedFlags = c8.o_2.b(3081)
        Sections.picker(sections, selectedIndex, selectedKey, onSelect, composer, changedFlags)
        return Unit
    }
}
