package app.sync;

import java.util.LinkedHashMap;

public final class SessionRegistry {
    public static final SessionRegistry INSTANCE = new SessionRegistry();
    /**
     * One process-wide map that keeps entries in insertion order.
     */
    public static final LinkedHashMap sessions = new LinkedHashMap<>();
}
