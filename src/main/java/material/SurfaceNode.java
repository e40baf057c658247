/*
 * Modifier node that holds a surface's elevation, clip flag, interaction source and color
 * provider, plus a ripple field that can be reassigned. On attach and whenever its observed reads
 * change, it calls ModifierNodes.observe with a fresh SurfaceObserver, so observation is renewed
 * on each of those events.
 */
package material;

import interaction.InteractionSource;

import graphics.ColorProvider;

import ripple.RippleNode;

import collections.Node;

import node.ObserverModifier;

import node.ModifierNodes;

public final class SurfaceNode extends Node implements z1.h_2, ObserverModifier {
    public final float elevation;
    public RippleNode ripple;
    public final InteractionSource interactionSource;
    public final boolean clip;
    public final ColorProvider colorProvider;

    public SurfaceNode(InteractionSource interactionSource, boolean clip, float elevation, ColorProvider colorProvider) {
        this.interactionSource = interactionSource;
        this.clip = clip;
        this.elevation = elevation;
        this.colorProvider = colorProvider;
    }

    @Override
    public final void onReadsChanged() {
        ModifierNodes.observe(this, new SurfaceObserver(this));
    }

    @Override
    public final void onAttach() {
        ModifierNodes.observe(this, new SurfaceObserver(this));
    }
}
