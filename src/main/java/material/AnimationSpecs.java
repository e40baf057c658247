/*
 * Exposes five values from SpringTokens as static constants with matching names, each copied once
 * during class initialisation.
 */
package material;

import tokens.SpringTokens;

public final class AnimationSpecs {
    public static final c0.g_2 fastSpring;
    public static final c0.g_2 defaultSpec;
    public static final c0.g_2 fastTween;
    public static final c0.g_2 slowTween;
    public static final c0.g_2 slowSpring;

    static {
        fastSpring = SpringTokens.fastSpring;
        slowSpring = SpringTokens.slowSpring;
        fastTween = SpringTokens.fastTween;
        slowTween = SpringTokens.slowTween;
        defaultSpec = SpringTokens.defaultSpec;
    }
}
