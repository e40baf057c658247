package net.norlatro.tunnels

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertEquals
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

/** The bottom bar's items, left to right. */
fun ComposeTestRule.barItems() = onAllNodes(hasClickAction()).fetchSemanticsNodes()
    .filter { it.boundsInRoot.top > 780f }.sortedBy { it.boundsInRoot.left }

/** Opens the bottom bar's item [index] (left to right; the selected one shows its label). */
fun ComposeTestRule.openTab(index: Int) {
    val items = barItems()
    assertEquals(3, items.size)
    val id = items[index].id
    onNode(SemanticsMatcher("node $id") { it.id == id }).performClick()
}
