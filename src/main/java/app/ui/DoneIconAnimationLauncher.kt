package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Runs both splash steps side by side in the given scope
class DoneIconAnimationLauncher(
    private val scope: CoroutineScope,
    private val scaleStep: DoneIconScaleAnimation,
    private val checkStep: DoneIconCheckAnimation,
) {
    /**
     * Both steps start at once. The returned Job tracks only the second step, so cancelling it
     * leaves the first running.
     */
    fun launchSteps(): Job {
        scope.launch { scaleStep() }
        return scope.launch { checkStep() }
    }
}
