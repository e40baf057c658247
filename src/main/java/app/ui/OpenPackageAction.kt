/*
 * Forwards a package name, with the captured context, to openPackage.
 */
package app.ui

import android.content.Context
import app.util.openPackage

class OpenPackageAction(
    private val context: Context
) : Function1<String, Unit> {
    override fun invoke(pkg: String) {
        openPackage(context, pkg)
    }
}
