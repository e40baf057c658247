// Library copy, not compiled (see the pom's exclude list): the weighted measure pass of Compose's
// Row/Column (RowColumnMeasurePolicy, an internal Compose API), formerly merged into
// app.billing2.AppInitCustomerInfoCallback.
package app.compose

import com.google.android.gms.internal.ads.p23
import v.r0_2
import x1.d1_2
import x1.j0_2
import x1.l0_2
import x1.n0_2

internal class RowColumnWeightedMeasure {
    companion object {
        // Measures the children along the main axis: fixed-size children first, then the
        // remaining space is shared among the weighted children.
        @JvmStatic
        fun measureWeighted(
            policy: r0_2,
            mainAxisMin: Int,
            crossAxisMin: Int,
            mainAxisMax: Int,
            crossAxisMax: Int,
            arrangementSpacing: Int,
            measureScope: n0_2,
            measurables: List<*>,
            placeables: Array<d1_2?>,
            count: Int,
        ): l0_2 {
            // The spacing is widened to Long so that (weightChildrenCount - 1) times the spacing,
            // computed below, cannot overflow Int.
            val arrangementSpacingPx = arrangementSpacing.toLong()
            val mainAxisSizes = IntArray(count)
            var totalWeight = 0.0f
            var weightChildrenCount = 0
            var fixedSpace = 0
            var lastSpacing = 0
            var crossAxisSpace = 0
            for (index in 0 until count) {
                // measurables is List<*>, and each of the first count entries is cast to j0_2; any
                // other element type throws ClassCastException here.
                val child = measurables[index] as j0_2
                val weight = p23.b(p23.a(child))
                // A NaN or non-positive weight fails this test, so such a child is measured in
                // this first pass like any unweighted child.
                if (weight > 0.0f) {
                    totalWeight += weight
                    weightChildrenCount++
                } else {
                    // remaining goes negative once fixed children overrun mainAxisMax; the bound
                    // passed below clamps it to 0, and an unbounded mainAxisMax stays
                    // Int.MAX_VALUE.
                    val remaining = mainAxisMax - fixedSpace
                    var placeable = placeables[index]
                    // A placeable already in the array is reused, not measured again.
                    if (placeable == null) {
                        placeable = child.Y(
                            policy.a(
                                0,
                                if (mainAxisMax == Int.MAX_VALUE) Int.MAX_VALUE else if (remaining < 0) 0 else remaining,
                                crossAxisMax,
                                false,
                            ),
                        )
                    }
                    val mainSize = policy.b(placeable)
                    val crossSize = policy.d(placeable)
                    mainAxisSizes[index] = mainSize
                    // The gap after each fixed child is capped by the space left: with mainAxisMax
                    // 100, a 90 child and spacing 16, spaceLeft is 10, lastSpacing 10 and
                    // fixedSpace becomes 100.
                    var spaceLeft = remaining - mainSize
                    if (spaceLeft < 0) {
                        spaceLeft = 0
                    }
                    lastSpacing = Math.min(arrangementSpacing, spaceLeft)
                    fixedSpace += mainSize + lastSpacing
                    crossAxisSpace = Math.max(crossAxisSpace, crossSize)
                    // Storing the placeable marks this child as done, so the second pass skips it.
                    placeables[index] = placeable
                }
            }
            val weightedSpace: Int
            if (weightChildrenCount == 0) {
                // With no weighted children every child is fixed, so the gap added after the last
                // one is taken back.
                fixedSpace -= lastSpacing
                weightedSpace = 0
            } else {
                // An unbounded main axis shares mainAxisMin among the weighted children instead.
                val targetSpace = if (mainAxisMax != Int.MAX_VALUE) mainAxisMax else mainAxisMin
                // n weighted children have n - 1 gaps between them.
                val arrangementSpacingTotal = (weightChildrenCount - 1) * arrangementSpacingPx
                var remainingToTarget = targetSpace - fixedSpace - arrangementSpacingTotal
                if (remainingToTarget < 0L) {
                    remainingToTarget = 0L
                }
                // Long divided by Float gives a Float unit: 100 px over a total weight of 3 is
                // about 33.33 per unit of weight.
                val weightUnitSpace = remainingToTarget / totalWeight
                var remainder = remainingToTarget
                var index = 0
                // Every index, weighted or not, subtracts its rounded share, leaving the rounding
                // error: three weight-1 children each round to 33, so remainder ends at 100 - 99 =
                // 1.
                while (index < count) {
                    val weight = p23.b(p23.a(measurables[index] as j0_2))
                    val weightedSize = weightUnitSpace * weight
                    // A failure here is rethrown as IllegalArgumentException carrying every
                    // intermediate value, with the original as its cause.
                    try {
                        remainder -= Math.round(weightedSize).toLong()
                        index++
                    } catch (e: IllegalArgumentException) {
                        throw IllegalArgumentException(
                            h1.h_2.b(
                                "This log indicates a hard-to-reproduce Compose issue, modified with additional debugging details. Please help us by adding your experiences to the bug link provided. Thank you for helping us improve Compose. https://issuetracker.google.com/issues/297974033 mainAxisMax ",
                                mainAxisMax, "mainAxisMin ", mainAxisMin, "targetSpace ",
                            ).append(targetSpace).append("arrangementSpacingPx ")
                                .append(arrangementSpacingPx).append("weightChildrenCount ").append(weightChildrenCount)
                                .append("fixedSpace ").append(fixedSpace)
                                .append("arrangementSpacingTotal ").append(arrangementSpacingTotal)
                                .append("remainingToTarget ").append(remainingToTarget)
                                .append("totalWeight ").append(totalWeight).append("weightUnitSpace ").append(weightUnitSpace)
                                .append("itemWeight ").append(weight).append("weightedSize ").append(weightedSize).toString(),
                        ).initCause(e)
                    }
                }
                // Only children still without a placeable are visited; the first pass filled the
                // slot of every child whose weight is not above zero, so a missing one of those is
                // an invariant break.
                var weightedChildrenSpace = 0
                for (childIndex in 0 until count) {
                    if (placeables[childIndex] == null) {
                        val child = measurables[childIndex] as j0_2
                        val weightInfo = p23.a(child)
                        val weight = p23.b(weightInfo)
                        if (!(weight > 0.0f)) {
                            throw IllegalStateException("All weights <= 0 should have placeables")
                        }
                        // The rounding error is handed out one pixel at a time by sign: with
                        // remainder 1 the first weighted child gets +1 and the rest 0, giving 34,
                        // 33, 33; a negative remainder takes 1 from each child until it reaches
                        // zero.
                        val remainderUnit = java.lang.Long.signum(remainder)
                        remainder -= remainderUnit.toLong()
                        val weightedSize = weightUnitSpace * weight
                        // The floor of 0 keeps a -1 correction from producing a negative size.
                        val childMainAxisSize = Math.max(0, Math.round(weightedSize) + remainderUnit)
                        val constraints = try {
                            // With no weight info fill counts as true; a filling child gets min
                            // equal to max and so is given exactly its share, otherwise min is 0.
                            val fill = if (weightInfo != null) weightInfo.b else true
                            val childMin = if (fill && childMainAxisSize != Int.MAX_VALUE) childMainAxisSize else 0
                            policy.a(childMin, childMainAxisSize, crossAxisMax, true)
                        } catch (e: IllegalArgumentException) {
                            throw IllegalArgumentException(
                                h1.h_2.b(
                                    "This log indicates a hard-to-reproduce Compose issue, modified with additional debugging details. Please help us by adding your experiences to the bug link provided. Thank you for helping us improve Compose. https://issuetracker.google.com/issues/300280216 mainAxisMax ",
                                    mainAxisMax, "mainAxisMin ", mainAxisMin, "targetSpace ",
                                ).append(targetSpace).append("arrangementSpacingPx ")
                                    .append(arrangementSpacingPx).append("weightChildrenCount ").append(weightChildrenCount)
                                    .append("fixedSpace ").append(fixedSpace)
                                    .append("arrangementSpacingTotal ").append(arrangementSpacingTotal)
                                    .append("remainingToTarget ").append(remainingToTarget)
                                    .append("totalWeight ").append(totalWeight).append("weightUnitSpace ").append(weightUnitSpace)
                                    .append("weight ").append(weight).append("weightedSize ").append(weightedSize)
                                    .append("crossAxisDesiredSize nullremainderUnit ").append(remainderUnit)
                                    .append("childMainAxisSize ").append(childMainAxisSize).toString(),
                            ).initCause(e)
                        }
                        // The measured mainSize may differ from childMainAxisSize; it is what is
                        // recorded and summed.
                        val placeable = child.Y(constraints)
                        val mainSize = policy.b(placeable)
                        val crossSize = policy.d(placeable)
                        mainAxisSizes[childIndex] = mainSize
                        crossAxisSpace = Math.max(crossAxisSpace, crossSize)
                        placeables[childIndex] = placeable
                        weightedChildrenSpace += mainSize
                    }
                }
                // The weighted children's sizes plus their gaps are passed to cc.i_2.n with the
                // bounds 0 and mainAxisMax - fixedSpace.
                weightedSpace = cc.i_2.n((weightedChildrenSpace + arrangementSpacingTotal).toInt(), 0, mainAxisMax - fixedSpace)
            }
            val totalSize = fixedSpace + weightedSpace
            // A negative total counts as 0, and the result is never below mainAxisMin.
            val mainAxisLayoutSize = Math.max(if (totalSize < 0) 0 else totalSize, mainAxisMin)
            // A negative crossAxisMin is treated as 0, so the cross size is at least the tallest
            // child and at least the minimum.
            val crossAxisLayoutSize = Math.max(crossAxisSpace, Math.max(crossAxisMin, 0))
            val positions = IntArray(count)
            for (index in 0 until count) {
                positions[index] = 0
            }
            // positions is handed to policy.e and then to policy.c together with the placeables,
            // both with the same final main-axis size.
            policy.e(mainAxisLayoutSize, measureScope, mainAxisSizes, positions)
            return policy.c(placeables, measureScope, positions, mainAxisLayoutSize, crossAxisLayoutSize)
        }
    }
}
