package app.sync;

import java.util.LinkedHashMap;

public final class SessionRegistry {
    public static final SessionRegistry INSTANCE = new SessionRegistry();
    /**
     * One process-wide map that keeps entries in insertion order.
     */
    public static final LinkedHashMap<String, RetryableOperation> sessions = new LinkedHashMap<>();

    /**
     * Registers the session that refreshes one resource type; a later call for the same key replaces it.
     */
    public static void register(String key, RetryableOperation executor) {
        sessions.put(key, executor);
    }
}
