/*
 * Contract that supplies an elevation as a float.
 */
package material;

public interface ElevationProvider {
    float getElevation();
}
