package app.ui

import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import vpn.viewmodel.TunnelLog

/** Drives the running program as a user does: the texts on screen, the bottom bar, and time on the main looper. */
class FromStart(private val compose: ComposeTestRule, private val afterStep: () -> Unit = {}) {
    fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    fun described(label: String) = compose.onAllNodesWithContentDescription(label).fetchSemanticsNodes().isNotEmpty()

    /** The bottom bar's three items, left to right. */
    fun openTab(index: Int) {
        val items = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top > 780f }.sortedBy { it.boundsInRoot.left }
        assertEquals(3, items.size)
        val id = items[index].id
        compose.onNode(SemanticsMatcher("node $id") { it.id == id }).performClick()
    }

    fun waitFor(done: () -> Boolean) {
        var waited = 0
        while (!done()) {
            assertTrue("timed out; log:\n" + TunnelLog.statusFlow.value.joinToString("\n"), waited < 300)
            step()
            waited++
        }
    }

    /** 100 ms of the main looper (DataStore edits and view-model work run there), then [afterStep]. */
    fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.waitForIdle()
        afterStep()
        Thread.sleep(5)
    }
}
