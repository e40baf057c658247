package net.norlatro.tunnels

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import vpn.viewmodel.TunnelLog

/** One step of the started program: 100 ms of the main looper (compose's waits don't advance it), compose's idle, then [host]'s part. */
fun ComposeTestRule.step(host: () -> Unit = {}) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    waitForIdle()
    host()
    Thread.sleep(5)
}

/** Steps until [done] holds, for at most 300 steps; a timeout shows the tail of the app's log. */
fun ComposeTestRule.stepUntil(host: () -> Unit = {}, done: () -> Boolean) {
    repeat(300) { if (done()) return else step(host) }
    assertTrue("timed out; log:\n" + TunnelLog.statusFlow.value.takeLast(40).joinToString("\n"), done())
}

/** Whether a node shows [text] (or, with [substring], a text holding it). */
fun ComposeTestRule.shows(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
