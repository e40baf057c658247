/*
 * Singleton content provider. Its content color is read from the color composition local, and its
 * ripple provider is always NoRipple.instance. Each method calls J with its own fixed key before
 * its work and B after it.
 */
package material;

import ripple.ContentProvider;

import ripple.RippleProvider;

import runtime.Composer;

public final class ContentColorProvider implements ContentProvider {

    public static final ContentColorProvider Instance = new ContentColorProvider();

    @Override
    @jb.d_2
    public final long contentColor(Composer composer) {
        composer.J(-1844533201);
        long j = ((h1.l0_2) composer.v(LocalColor.local)).a;
        composer.B();
        return j;
    }

    @Override
    @jb.d_2
    public final RippleProvider rippleProvider(Composer composer) {
        composer.J(-290975286);
        composer.B();
        return NoRipple.instance;
    }
}
