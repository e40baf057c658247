package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Runs both splash steps side by side in the given scope
class LaunchSplashCoroutine(
    private val scope: CoroutineScope,
    private val firstStep: DoneIconScaleAnimation,
    private val secondStep: DoneIconCheckAnimation,
) {
    /**
     * Both steps start at once. The returned Job tracks only the second step, so cancelling it
     * leaves the first running.
     */
    fun launchSteps(): Job {
        scope.launch { firstStep() }
        return scope.launch { secondStep() }
    }
}
