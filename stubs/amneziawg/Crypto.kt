// Stand-in for the AmneziaWG tunnel library's keys (org.amnezia.awg, not served here): only the members this app calls; the keys are real X25519 keys from the JDK.
package org.amnezia.awg.crypto

import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.interfaces.XECPrivateKey
import java.security.spec.NamedParameterSpec
import java.security.spec.XECPrivateKeySpec
import java.security.spec.XECPublicKeySpec
import java.util.Base64
import javax.crypto.KeyAgreement

class KeyFormatException(message: String) : Exception(message)

/** A raw 32-byte Curve25519 key, private or public. */
class Key private constructor(private val key: ByteArray) {
    val bytes: ByteArray get() = key.copyOf()

    fun toBase64(): String = Base64.getEncoder().encodeToString(key)

    override fun equals(other: Any?): Boolean = other is Key && MessageDigest.isEqual(key, other.key)

    override fun hashCode(): Int = key.contentHashCode()

    companion object {
        const val LENGTH = 32

        @JvmStatic
        fun fromBytes(bytes: ByteArray): Key {
            if (bytes.size != LENGTH) throw KeyFormatException("a key has $LENGTH bytes, not ${bytes.size}")
            return Key(bytes.copyOf())
        }

        @JvmStatic
        fun fromBase64(str: String): Key = fromBytes(
            try {
                Base64.getDecoder().decode(str.trim())
            } catch (e: IllegalArgumentException) {
                throw KeyFormatException("not base64: ${e.message}")
            },
        )
    }
}

/** An X25519 key pair; the public key is derived from the private one. */
class KeyPair @JvmOverloads constructor(val privateKey: Key = generatePrivateKey()) {
    val publicKey: Key = publicKeyOf(privateKey)

    private companion object {
        /** A fresh private key from the JDK's X25519 generator, clamped as WireGuard stores it. */
        fun generatePrivateKey(): Key {
            val generated = KeyPairGenerator.getInstance("X25519").generateKeyPair().private as XECPrivateKey
            val scalar = generated.scalar.orElseThrow { IllegalStateException("X25519 key without scalar") }
            scalar[0] = (scalar[0].toInt() and 248).toByte()
            scalar[31] = ((scalar[31].toInt() and 127) or 64).toByte()
            return Key.fromBytes(scalar)
        }

        /** X25519(private, 9): the private scalar times the base point is the public key. */
        fun publicKeyOf(privateKey: Key): Key {
            val factory = KeyFactory.getInstance("XDH")
            val private = factory.generatePrivate(XECPrivateKeySpec(NamedParameterSpec.X25519, privateKey.bytes))
            val basePoint = factory.generatePublic(XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger.valueOf(9)))
            val agreement = KeyAgreement.getInstance("XDH")
            agreement.init(private)
            agreement.doPhase(basePoint, true)
            return Key.fromBytes(agreement.generateSecret())
        }
    }
}
