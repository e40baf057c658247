package ipc;

import app.data.ParcelItem;

public final class TelemetryConstants {
    public static final ParcelItem CLIENT_TELEMETRY_FEATURE = new ParcelItem(1L, "CLIENT_TELEMETRY");
    /**
     * The advertised feature list holds only the client-telemetry entry.
     */
    public static final ParcelItem[] FEATURES = {CLIENT_TELEMETRY_FEATURE};
}
