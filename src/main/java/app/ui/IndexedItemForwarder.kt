package app.ui

import vpn.viewmodel.IranianAppInfo

class IndexedItemForwarder(
    private val mapper: (IranianAppInfo) -> Any?,
    private val items: List<IranianAppInfo>,
) : (Int) -> Any? {
    /**
     * Same lookup as IndexedItemMapper but takes a plain function.
     */
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper(item)
    }
}
