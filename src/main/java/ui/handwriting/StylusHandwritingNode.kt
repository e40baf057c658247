/*
 * Watches each pointer gesture through a delegated suspending pointer-input node. It claims
 * gestures begun by a stylus or eraser that travel past the handwriting slop before the long-press
 * timeout while enabledProvider returns true, consuming the crossing change and every later change
 * of that pointer. Focus events set handwritingActive, which picks the pass for downs outside the
 * node's size. This node's pointer callbacks are forwarded by hand to the delegate, which init
 * attaches.
 */
package ui.handwriting

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNode
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.PointerInputModifierNode
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.util.fastFirstOrNull

internal open class StylusHandwritingNode(
    private var enabledProvider: () -> Boolean,
) : DelegatingNode(), PointerInputModifierNode, FocusEventModifierNode {
    private val pointerInputNode =
        SuspendingPointerInputModifierNode {
            awaitEachGesture {
                // requireUnconsumed skips downs already consumed elsewhere, and the Initial pass
                // lets this node see the down before its descendants.
                val down = awaitFirstDown(
                    requireUnconsumed = true,
                    pass = PointerEventPass.Initial,
                )
                // Only stylus and eraser input can start handwriting.
                if (down.type != PointerType.Stylus && down.type != PointerType.Eraser) {
                    return@awaitEachGesture
                }

                // size is this node's measured size, so a down with a negative coordinate or one
                // at width or height counts as outside.
                val inBounds = down.position.isWithinBounds(size = size)
                // Outside the bounds of an unfocused node the events go to the Main pass only.
                val pass =
                    if (!handwritingActive && !inBounds) PointerEventPass.Main else PointerEventPass.Initial

                // Wait until the pointer moves past the slop before the long press timeout.
                var movedChange: PointerInputChange? = null
                // The loop ends when the pointer lifts or is consumed elsewhere (null change),
                // when the long-press timeout is reached, or when the distance from the down first
                // exceeds the slop; only the last sets movedChange.
                while (true) {
                    val event = awaitPointerEvent(pass = pass)
                    val change = event.firstPressedChange(down)
                    if (change == null ||
                        change.uptimeMillis - down.uptimeMillis >=
                        viewConfiguration.longPressTimeoutMillis
                    ) {
                        break
                    }
                    if ((change.position - down.position).getDistance() >
                        viewConfiguration.handwritingSlop
                    ) {
                        movedChange = change
                        break
                    }
                }
                // enabledProvider is read only once the slop is crossed, so its value at that
                // moment decides whether the gesture is claimed.
                if (movedChange == null || !enabledProvider()) {
                    return@awaitEachGesture
                }
                // Consumed changes are skipped by firstPressedChange and by other handlers that
                // require unconsumed input.
                movedChange.consume()

                // Consume the remaining events of this pointer so nothing else reacts to them.
                while (true) {
                    val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                    // Ends when the pointer lifts or another handler consumed its change first.
                    val change = event.firstPressedChange(down) ?: return@awaitEachGesture
                    change.consume()
                }
            }
        }

    init {
        delegate(pointerInputNode)
    }

    /**
     * Set only by focus events here; it is public and mutable, so other code may also change it.
     */
    var handwritingActive: Boolean = false

    override fun onFocusEvent(focusState: FocusState) {
        handwritingActive = focusState.isFocused
    }

    /**
     * The delegate gets events only through this forwarding, since this node implements
     * PointerInputModifierNode itself.
     */
    override fun onPointerEvent(pointerEvent: PointerEvent, pass: PointerEventPass, bounds: IntSize) {
        pointerInputNode.onPointerEvent(pointerEvent, pass, bounds)
    }

    override fun onCancelPointerInput() {
        pointerInputNode.onCancelPointerInput()
    }
}

/** Returns the first unconsumed, still pressed change of the same pointer as [down]. */
private fun PointerEvent.firstPressedChange(
    down: PointerInputChange,
): PointerInputChange? =
    changes.fastFirstOrNull {
        // Matching the down's id ignores other pointers, and pressed excludes the release change.
        !it.isConsumed && it.id == down.id && it.pressed
    }

/** Returns `true` if the [Offset] lies inside the bounds of [size]. */
private fun Offset.isWithinBounds(
    size: IntSize,
): Boolean =
    x >= 0f && x < size.width &&
        y >= 0f && y < size.height
