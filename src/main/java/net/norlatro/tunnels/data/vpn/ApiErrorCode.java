/*
 * String constants to match against the code field of server error envelopes. Each value is
 * spelled exactly like its constant's name, so a code read from a response can be compared
 * directly with these fields.
 */
package net.norlatro.tunnels.data.vpn;

/**
 * Error code strings carried in the {@code code} field of server error envelopes.
 */
public final class ApiErrorCode {
    /**
     * Comparison is by exact string, so any change to a value's case or spelling stops it matching
     * the code the server sends.
     */
    public static final String AUTH_REQUIRED = "AUTH_REQUIRED";
    public static final String TOKEN_EXPIRED = "TOKEN_EXPIRED";
    public static final String ACCOUNT_DISABLED = "ACCOUNT_DISABLED";
    public static final String DEVICE_DISABLED = "DEVICE_DISABLED";
    public static final String DEVICE_LIMIT_REACHED = "DEVICE_LIMIT_REACHED";
    public static final String DEVICE_NOT_FOUND = "DEVICE_NOT_FOUND";
    public static final String KEY_OWNED_BY_ANOTHER_DEVICE = "KEY_OWNED_BY_ANOTHER_DEVICE";
    public static final String KEY_REVOKED = "KEY_REVOKED";
    public static final String KEY_REGISTRATION_REQUIRED = "KEY_REGISTRATION_REQUIRED";
    public static final String FORBIDDEN = "FORBIDDEN";
    public static final String QUOTA_SUSPENDED = "QUOTA_SUSPENDED";
    public static final String VPN_ADDRESS_POOL_EXHAUSTED = "VPN_ADDRESS_POOL_EXHAUSTED";
    public static final String CONCURRENT_MODIFICATION = "CONCURRENT_MODIFICATION";
    public static final String VALIDATION_FAILED = "VALIDATION_FAILED";
    public static final String RATE_LIMITED = "RATE_LIMITED";
    public static final String TEMPORARY_SERVER_FAILURE = "TEMPORARY_SERVER_FAILURE";
    public static final String INTERNAL_ERROR = "INTERNAL_ERROR";
    public static final String UNKNOWN = "UNKNOWN";
    public static final String CLIENT_VERSION_UNSUPPORTED = "CLIENT_VERSION_UNSUPPORTED";
    /**
     * This is the only instance, because the constructor is private. The constants are static, so
     * reading them needs no instance.
     */
    public static final ApiErrorCode INSTANCE = new ApiErrorCode();

    private ApiErrorCode() {
    }
}
