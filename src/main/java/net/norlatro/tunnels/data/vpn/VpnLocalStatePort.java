package net.norlatro.tunnels.data.vpn;

/** Local key and config state used by VPN sync. */
public interface VpnLocalStatePort {

    /** Ensures a keypair exists. */
    EnsureKeyResult ensureKey(String accountTag);

    /** Stores a server-provided config for the given local key. */
    String storeConfig(VpnConfigDto config, String localKeyFingerprint);

    AppliedVpnConfig loadConfig();

    /**
     * Version number of the locally applied config.
     */
    long appliedConfigVersion();

    String storedPublicKey();

    String accountTag();

    /** Stable per-device identity used when registering the key. */
    String deviceId();

    /** Removes the keypair. */
    void clearKey();

    /**
     * Derives a fingerprint from a public key given as a Base64 string.
     */
    String fingerprintOf(String publicKeyBase64);
}
