/*
 * Checks that the first restore for an account generates a key pair and stores the public key
 * alongside a ciphertext that differs from the private key bytes. It then checks that a later
 * restore for the same account loads that same private key, and that a restore for another account
 * reports Recovered with reason "account changed".
 */
package app.keys

import keystore.standin.AndroidKeyStoreStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ClientKeyRepositoryTest {
    @Test
    fun keyIsStoredWrappedAndRestored() {
        AndroidKeyStoreStandIn.install()
        val context = RuntimeEnvironment.getApplication()
        // Each call builds a new repository and key store, so every restore after the first sees
        // only what was persisted.
        fun repository() = ClientKeyRepository(WireguardKeyStore(context), KeyStoreProvider())

        val generated = repository().restore("user@example.org")
        assertTrue(generated is ClientKeyState.Generated)
        val pair = KeyStatusUtils.keyPairOf(generated)!!.keyPair

        val record = WireguardKeyStore(context).loadKey()!!
        assertEquals(pair.publicKey.toBase64(), record.publicKeyBase64)
        assertFalse(Base64.getDecoder().decode(record.ciphertextBase64).contentEquals(pair.privateKey.bytes))

        val restored = repository().restore("user@example.org")
        assertTrue(restored is ClientKeyState.Loaded)
        assertArrayEquals(pair.privateKey.bytes, KeyStatusUtils.keyPairOf(restored)!!.keyPair.privateKey.bytes)

        val otherAccount = repository().restore("someone@example.org")
        // The cast fails the test with a ClassCastException when the state is anything other than
        // Recovered.
        assertEquals("account changed", (otherAccount as ClientKeyState.Recovered).reason)
    }
}
