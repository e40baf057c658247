package fe;

import android.graphics.BlendMode;

/**
 * Groups static helpers: one returns BlendMode.LUMINOSITY, one joins a prefix, float and suffix,
 * and one passes five ints in order to hd.c0_2.a.
 */
public final class v_2 {

    public static BlendMode a() {
        return BlendMode.LUMINOSITY;
    }

    public static String b(String prefix, float value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static void c(int a, int b, int c, int d, int e) {
        hd.c0_2.a(a);
        hd.c0_2.a(b);
        hd.c0_2.a(c);
        hd.c0_2.a(d);
        hd.c0_2.a(e);
    }

}
