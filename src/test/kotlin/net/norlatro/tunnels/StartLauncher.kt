/*
 * Launches MainActivity under Robolectric with native rendering on a 411x891dp screen, waits for a
 * "Home" text, then saves a screenshot and the screen's texts under target/start. Three hooks run
 * in a fixed order: host() once for the class, then the order-0 rule's startProcess(), then the
 * order-1 compose rule, which launches the activity. The screenshot goes from the decor view's
 * drawing into an Android Bitmap, through an int array, into a BufferedImage that ImageIO writes
 * as PNG.
 */
package net.norlatro.tunnels

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendStandIn
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * Starts the program as its host would: Robolectric creates SafeTunnelsApp and the manifest's start-up provider, then launches MainActivity,
 * with the backend stand-in on loopback. Waits for the main screen, then writes target/start/screen.png
 * and target/start/texts.txt. Run: mvn -B test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartLauncher {
    /**
     * The lower order makes this rule the outer one, so its before() runs ahead of the activity
     * launch.
     */
    @get:Rule(order = 0)
    val process = object : ExternalResource() {
        override fun before() = startProcess()
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        // Fails the test with a timeout if no node shows "Home" within 60 s.
        compose.waitUntil(60_000) { compose.onAllNodesWithText("Home").fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        val out = File("target/start").apply { mkdirs() }
        val root = compose.activity.window.decorView.rootView
        // The bitmap takes the root view's laid-out size; a zero width or height makes
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB)
        // Both sides hold packed ARGB ints, row by row with a stride equal to the width, so each
        // pixel copies over unchanged.
        image.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        ImageIO.write(image, "png", File(out, "screen.png"))
        // Walks the unmerged semantics tree level by level: each sequence item is one depth's
        // nodes, and the sequence ends at the first level with no children. Texts therefore come
        // out ordered by depth, not by position on screen, and a node with no Text property adds
        // nothing.
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { node ->
            generateSequence(listOf(node)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.toList()
        }
        File(out, "texts.txt").writeText(texts.joinToString("\n"))
        println("Started: ${texts.size} texts on screen; wrote ${out.path}/screen.png and texts.txt")
    }

    companion object {
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun host() { backend = hostedBackend() }
    }
}
