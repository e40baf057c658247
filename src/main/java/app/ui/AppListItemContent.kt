package app.ui

import app.lazy.LazyItemScope
import app.runtime.Composer
import vpn.viewmodel.IranianAppInfo

internal class AppListItemContent(
    private val items: List<IranianAppInfo>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(lazyItemScope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips when nothing changed. Otherwise passes the count beyond eight items, for example
        // 11 items gives 3.
        if ((changed and 0x51) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            drawPlusCount(items.size - 8, composer, 0)
        }
    }
}
