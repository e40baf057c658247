package app.ui

import vpn.viewmodel.IranianAppInfo

class IndexedItemForwarder(
    private val mapper: (IranianAppInfo) -> Any?,
    private val items: List<IranianAppInfo>,
) : (Int) -> Any? {
    /**
     * Same lookup as IndexedAppMapper, for a value that may be null.
     */
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return mapper(item)
    }
}
