/*
 * Applies the mapper to the app at an index; an out-of-range index throws.
 */
package app.ui

import vpn.viewmodel.IranianAppInfo

class IndexedAppMapper(
    private val mapper: (IranianAppInfo) -> String,
    private val items: List<IranianAppInfo>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return mapper.invoke(item)
    }
}
