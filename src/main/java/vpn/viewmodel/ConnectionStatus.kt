package vpn.viewmodel

/** Where the tunnel stands, as the VPN screen shows it. */
enum class ConnectionStatus {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    FAILED,
}
