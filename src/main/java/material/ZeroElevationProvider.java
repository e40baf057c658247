/*
 * Elevation provider that always reports zero.
 */
package material;

public final class ZeroElevationProvider implements ElevationProvider {
    @Override
    public final float getElevation() {
        return 0.0f;
    }
}
