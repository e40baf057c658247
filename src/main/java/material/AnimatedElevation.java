/*
 * Reports the current value of a holder's elevation state as a float, or zero when either the
 * holder or its state is null.
 */
package material;

public final class AnimatedElevation implements ElevationProvider {
    public final ElevationHolder holder;

    public AnimatedElevation(ElevationHolder elevationHolder) {
        this.holder = elevationHolder;
    }

    @Override
    public final float getElevation() {
        ElevationState elevationDelegate;
        ElevationHolder elevationHolder = this.holder;
        if (elevationHolder == null || (elevationDelegate = elevationHolder.getState()) == null) {
            return 0.0f;
        }
        return elevationDelegate.current.floatValue();
    }
}
