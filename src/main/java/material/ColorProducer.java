/*
 * Resolves a color for a surface node by falling back through three sources. It first asks the
 * node's own provider, then the content color read from the node's locals, and finally the value
 * in the color local. A result of 16 at either of the first two steps moves on to the next step.
 */
package material;

import graphics.ColorProvider;

import node.ModifierLocals;

public final class ColorProducer implements ColorProvider {
    public final SurfaceNode state;

    public ColorProducer(SurfaceNode surfaceNode) {
        this.state = surfaceNode;
    }

    @Override
    public final long getColor() {
        SurfaceNode surfacenode = this.state;
        long j = surfacenode.colorProvider.getColor();
        if (j != 16L) {
            return j;
        }
        ContentColor contentcolor = (ContentColor) ModifierLocals.read(surfacenode, LocalContentColor.local);
        if (contentcolor != null) {
            long j2 = contentcolor.color;
            if (j2 != 16L) {
                return j2;
            }
        }
        // The last source is returned as read, with no check against 16.
        return ((h1.l0_2) ModifierLocals.read(surfacenode, LocalColor.local)).a;
    }
}
