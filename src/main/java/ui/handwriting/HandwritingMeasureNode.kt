/*
 * Lays the content out larger than the space this node reports. The child is measured with
 * constraints widened by twice each handwriting offset, the reported size is the child's size
 * minus those amounts, and the child is placed shifted up and left so it overhangs evenly on every
 * side.
 */
package ui.handwriting

import androidx.compose.foundation.text.handwriting.HandwritingBoundsHorizontalOffset
import androidx.compose.foundation.text.handwriting.HandwritingBoundsVerticalOffset
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.offset

/** Modifier node for handwriting support. */
internal class HandwritingMeasureNode(
    enabledProvider: () -> Boolean,
) : StylusHandwritingNode(enabledProvider), LayoutModifierNode {

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints,
    ): MeasureResult {
        val topPadding = HandwritingBoundsHorizontalOffset.roundToPx()
        val leftPadding = HandwritingBoundsVerticalOffset.roundToPx()
        // topPadding carries the horizontal offset and is applied to width and x; leftPadding
        // carries the vertical one for height and y. Example: with a 10 px horizontal offset and
        // max width 100, the child may measure 120 wide, the node reports 100 and places it at x =
        // -10.
        val placeable =
            measurable.measure(
                constraints.offset(
                    topPadding * 2,
                    leftPadding * 2,
                ),
            )
        val width = placeable.width - topPadding * 2
        val height = placeable.height - leftPadding * 2
        return layout(
            width = width,
            height = height,
            alignmentLines = emptyMap(),
        ) {
            placeable.place(-topPadding, -leftPadding)
        }
    }
}
