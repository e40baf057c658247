package push

import app.notifications.BackgroundDispatchers
import kotlinx.coroutines.flow.SharedFlow

/** What the app's foreground loop waits on besides its timers: one Unit per push message. */
object PushSignals {
    val signals: SharedFlow<Unit> get() = BackgroundDispatchers.pushRefreshSignal
}
