/*
 * Holds a default elevation constant of zero.
 */
package material;

public final class Defaults {
    public static final float Elevation = 0;
}
