package app.sync

import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.util.concurrent.CountDownLatch

/**
 * Waits for a Play services Task: whichever listener method fires first releases the waiter.
 * (R8 had merged this class with SyncCallback.)
 */
class TaskLatch : OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener {
    val value: Any

    constructor() {
        // The count is 1, so whichever listener method fires first releases the waiter.
        value = CountDownLatch(1)
    }

    override fun onCanceled() {
        (value as CountDownLatch).countDown()
    }

    override fun onFailure(exception: Exception) {
        (value as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (value as CountDownLatch).countDown()
    }
}
