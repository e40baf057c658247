package app.ui

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import net.norlatro.tunnels.barItems
import net.norlatro.tunnels.openTab
import net.norlatro.tunnels.shows
import net.norlatro.tunnels.step
import net.norlatro.tunnels.stepUntil

/** Drives the running program as a user does: the texts on screen, the bottom bar, and time on the main looper. */
class FromStart(private val compose: ComposeTestRule, private val afterStep: () -> Unit = {}) {
    fun has(text: String) = compose.shows(text)

    fun described(label: String) = compose.onAllNodesWithContentDescription(label).fetchSemanticsNodes().isNotEmpty()

    /** The bottom bar's three items, left to right. */
    fun openTab(index: Int) = compose.openTab(index)

    /** Opens the bottom bar's item [index] once the start is through, and waits for [shows]. */
    fun openTab(index: Int, shows: String) {
        waitFor { compose.barItems().size == 3 }
        openTab(index)
        waitFor { has(shows) }
    }

    fun waitFor(done: () -> Boolean) = compose.stepUntil(afterStep, done)

    fun step() = compose.step(afterStep)
}
