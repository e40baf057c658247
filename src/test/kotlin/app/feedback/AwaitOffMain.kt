package app.feedback

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/**
 * Runs [block] off the main thread while the main looper turns: DataStore runs an edit's
 * transform in its caller's context, which is the main thread for the ViewModels' edits.
 */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> awaitOffMain(block: suspend () -> T): T {
    val job = CoroutineScope(Dispatchers.IO).async { block() }
    while (!job.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return job.getCompleted()
}
