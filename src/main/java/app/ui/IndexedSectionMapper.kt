package app.ui

class IndexedSectionMapper(
    private val selector: SectionKeySelector,
    private val items: List<CategorySection>
) : (Int) -> Any? {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        val item = this.items.get(index)
        return this.selector.invoke(item)
    }
}
