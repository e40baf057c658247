/*
 * Declares the client telemetry feature at version 1 and a one-element array that lists it.
 */
package ipc;

import com.google.android.gms.common.Feature;

public final class TelemetryConstants {
    public static final Feature CLIENT_TELEMETRY_FEATURE = new Feature("CLIENT_TELEMETRY", 1L);
    public static final Feature[] FEATURES = {CLIENT_TELEMETRY_FEATURE};
}
