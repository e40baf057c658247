package connection

/**
 * What the Home connect button offers besides connect/disconnect: a reconnect (tear down and
 * connect again) while one can help, and whether one is under way.
 */
data class ConnectionOptions(
    val reconnecting: Boolean = false,
    val onReconnect: (() -> Unit)? = null,
)
