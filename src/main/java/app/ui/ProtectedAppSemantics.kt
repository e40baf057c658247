/*
 * Sets the accessibility description of a protected app row, for example "Notes, protected. Double
 * tap to remove." for an app named Notes.
 */
package app.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsScope
import androidx.compose.ui.semantics.contentDescription
import vpn.viewmodel.IranianAppInfo

internal class ProtectedAppSemantics(
    private val app: IranianAppInfo,
) : (SemanticsScope) -> Unit {

    override fun invoke(semantics: SemanticsScope) {
        semantics.contentDescription = app.appName + ", protected. Double tap to remove."
    }
}
