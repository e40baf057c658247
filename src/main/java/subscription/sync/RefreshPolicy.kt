package subscription.sync

import java.util.concurrent.TimeUnit

object RefreshPolicy {
    /** A cached subscription or profile this old (or older) is fetched again. */
    val maxAgeMs: Long = TimeUnit.MINUTES.toMillis(15)
}
