/*
 * Bound function reference that casts its single argument to a package name and toggles that
 * package on the receiving AppFilter, returning Unit.
 */
package app.ui

import apps.AppFilter
import kotlin.jvm.internal.FunctionReferenceImpl

class ToggleAppReference(arity: Int, boundReceiver: Any?, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, boundReceiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val packageName = arg as String
        (this.receiver as AppFilter).toggleApp(packageName)
        return Unit
    }
}
