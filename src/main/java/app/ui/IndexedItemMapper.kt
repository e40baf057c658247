package app.ui

class IndexedItemMapper(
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
