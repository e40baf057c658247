package subscription.sync

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Plan changes: the entitlements after each cache write that changed them. */
object PlanKind {
    private val changed = MutableSharedFlow<AppEntitlements>(extraBufferCapacity = 8)
    val changes: SharedFlow<AppEntitlements> = changed.asSharedFlow()

    internal fun publish(entitlements: AppEntitlements) {
        changed.tryEmit(entitlements)
    }
}
