package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.StringCallbackReference
import vpn.viewmodel.IranianAppInfo

/** Invokes drawProtectedSection with captured state. */
internal class AppsScreenLambda(
    private val apps: List<IranianAppInfo>,
    private val listState: StringCallbackReference,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * Ignores both the incoming and the constructor change flags, and always passes the same fixed
     * value on.
     */
    override fun invoke(composer: Composer, changed: Int) {
        drawProtectedSection(apps, listState, composer, updateChangedFlags(9))
    }
}
