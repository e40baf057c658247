// Stand-in for Android's "AndroidKeyStore" JCA provider, which the Robolectric host lacks: a KeyStore and an AES KeyGenerator held in memory, registered by tests and the start launcher.
package keystore.standin

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/** The provider, named as the host names it; [install] registers it once per process. */
class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "Android keystore stand-in (memory)") {
    init {
        put("KeyStore.AndroidKeyStore", MemoryKeyStore::class.java.name)
        put("KeyGenerator.AES", AesKeyGenerator::class.java.name)
    }

    companion object {
        /** Keys by alias, for the life of the process (a device keeps them across restarts). */
        internal val entries = ConcurrentHashMap<String, Pair<SecretKey, Date>>()

        @JvmStatic
        @Synchronized
        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStandIn())
        }
    }
}

/** Secret-key entries only, which is all that the app keeps there. */
class MemoryKeyStore : KeyStoreSpi() {
    private val entries get() = AndroidKeyStoreStandIn.entries

    override fun engineLoad(stream: InputStream?, password: CharArray?) {
        if (stream != null) throw IllegalArgumentException("AndroidKeyStore loads from no stream")
    }

    /**
     * Returns the SunJCE key object itself, so its encoded bytes can be read; keys held by the
     * real AndroidKeyStore cannot be exported and give null from getEncoded.
     */
    override fun engineGetKey(alias: String, password: CharArray?): Key? = entries[alias]?.first

    override fun engineContainsAlias(alias: String): Boolean = entries.containsKey(alias)

    override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())

    override fun engineSize(): Int = entries.size

    override fun engineDeleteEntry(alias: String) {
        entries.remove(alias)
    }

    override fun engineIsKeyEntry(alias: String): Boolean = entries.containsKey(alias)

    override fun engineIsCertificateEntry(alias: String): Boolean = false

    override fun engineGetCreationDate(alias: String): Date? = entries[alias]?.second

    override fun engineGetCertificate(alias: String): Certificate? = null

    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

    override fun engineGetCertificateAlias(cert: Certificate): String? = null

    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        if (key !is SecretKey) throw KeyStoreException("only secret keys are kept")
        entries[alias] = key to Date()
    }

    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
        throw KeyStoreException("imported key material is not supported")

    override fun engineSetCertificateEntry(alias: String, cert: Certificate) =
        throw KeyStoreException("certificates are not supported")

    override fun engineStore(stream: OutputStream?, password: CharArray?) =
        throw UnsupportedOperationException("AndroidKeyStore is not stored to a stream")
}

/** Makes an AES key under the alias of the KeyGenParameterSpec it is given, as the host does. */
class AesKeyGenerator : KeyGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null
    private var random: SecureRandom? = null

    override fun engineInit(random: SecureRandom?) =
        throw IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec")

    override fun engineInit(keysize: Int, random: SecureRandom?) =
        throw IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec")

    override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
        spec = params as? KeyGenParameterSpec
            ?: throw java.security.InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec")
        this.random = random
    }

    override fun engineGenerateKey(): SecretKey {
        val spec = spec ?: throw IllegalStateException("not initialized")
        // Only the alias and key size are taken from the spec. Purposes, block modes, paddings and
        // user-authentication rules are ignored, though the real provider enforces them when the
        // key is used, so any cipher mode works with these keys.
        val size = spec.keySize.takeIf { it > 0 } ?: 256
        val generator = KeyGenerator.getInstance("AES", "SunJCE")
        random?.let { generator.init(size, it) } ?: generator.init(size)
        val key = generator.generateKey()
        AndroidKeyStoreStandIn.entries[spec.keystoreAlias] = key to Date()
        return key
    }
}
