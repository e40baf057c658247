/*
 * String constants naming the actions the server can suggest on an error envelope. Each value
 * matches its constant's name exactly, so comparisons are plain string equality.
 */
package net.norlatro.tunnels.data.vpn;

/**
 * Action names the server can suggest on an error envelope.
 */
public final class ServerAction {
    public static final String NONE = "NONE";
    public static final String RETRY = "RETRY";
    public static final String WAIT = "WAIT";
    public static final String REGISTER_KEY = "REGISTER_KEY";
    public static final String ROTATE_KEY = "ROTATE_KEY";
    public static final String RECONCILE = "RECONCILE";
    public static final String CONTACT_SUPPORT = "CONTACT_SUPPORT";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String LOGIN_REQUIRED = "LOGIN_REQUIRED";
    public static final String USER_ACTION_REQUIRED = "USER_ACTION_REQUIRED";
    /**
     * This is the only instance, because the constructor is private. The constants are static, so
     * no instance is needed to read them.
     */
    public static final ServerAction INSTANCE = new ServerAction();

    private ServerAction() {
    }
}
