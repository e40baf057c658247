package net.norlatro.tunnels.data.vpn

import android.content.Context
import device.identity.DeviceIdentity
import app.keys.ClientKeyState
import app.keys.KeyStatusUtils

/** Implementation backed by the on-device key store and config store. */
class AndroidVpnLocalState(private val context: Context) : VpnLocalStatePort {

    private val configStore = VpnConfigStore(context)

    override fun accountTag(): String = VpnKeyIdentity.accountTag()

    override fun fingerprintOf(publicKeyBase64: String): String? =
        VpnKeyIdentity.fingerprintOf(publicKeyBase64)

    override fun ensureKey(accountTag: String): EnsureKeyResult {
        val state = VpnKeyIdentity.keyManager(context).restore(accountTag)
        // No usable key pair means the key state is Unavailable.
        val clientKeyPair = KeyStatusUtils.keyPairOf(state)
            ?: return EnsureKeyResult.Unavailable((state as ClientKeyState.Unavailable).reason)
        val publicKey = clientKeyPair.keyPair.publicKey.toBase64()
        val recovered = state as? ClientKeyState.Recovered
        // replaced is true only when the key state is Recovered, which also supplies the reason;
        // any other state with a key pair gives false and a null reason.
        return EnsureKeyResult.Available(publicKey, state is ClientKeyState.Recovered, recovered?.reason)
    }

    /**
     * Reads the stored record without calling restore; null when no record is stored.
     */
    override fun storedPublicKey(): String? =
        VpnKeyIdentity.keyManager(context).recordStore.loadKey()?.publicKeyBase64

    override fun clearKey() {
        // Clears every entry in the key store's preferences, not only the key record.
        VpnKeyIdentity.keyManager(context).recordStore.prefs.edit().clear().apply()
    }

    override fun deviceId(): String = DeviceIdentity.getDeviceId(context)

    override fun loadConfig() = configStore.load()

    override fun storeConfig(config: VpnConfigDto, localKeyFingerprint: String) =
        configStore.store(config, localKeyFingerprint)

    override fun appliedConfigVersion(): Long = configStore.getAppliedVersion()
}
