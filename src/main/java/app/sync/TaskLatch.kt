package app.sync

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.concurrent.CountDownLatch

/**
 * Waits for a Play services Task: whichever listener method fires first releases the waiter.
 */
class TaskLatch : OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener {
    val latch: CountDownLatch

    constructor() {
        // The count is 1, so whichever listener method fires first releases the waiter.
        latch = CountDownLatch(1)
    }

    override fun onCanceled() {
        latch.countDown()
    }

    override fun onFailure(exception: Exception) {
        latch.countDown()
    }

    override fun onSuccess(result: Any?) {
        latch.countDown()
    }
}
