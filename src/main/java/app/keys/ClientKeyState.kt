package app.keys

import app.billing.ClientKeyPair

/**
 * Result of [ClientKeyRepository.generateAndPersist] / [ClientKeyRepository.restore].
 */
sealed class ClientKeyState {
    /** The persisted key was decrypted and matches the stored public key. */
    data class Loaded(val keyPair: ClientKeyPair) : ClientKeyState()

    /** No persisted key existed; a fresh one was generated and persisted. */
    data class Generated(val keyPair: ClientKeyPair) : ClientKeyState()

    /**
     * The persisted key could not be used, so a brand-new keypair was generated; [reason] tells why.
     */
    data class Recovered(val keyPair: ClientKeyPair, val reason: String) : ClientKeyState()

    /** Could not generate or persist any usable key material. */
    class Unavailable(val cause: Exception?) : ClientKeyState() {
        /**
         * The reason is the same for every instance, so only cause tells two failures apart.
         */
        val reason: String = "Failed to generate/persist a client key"

        /**
         * Exceptions compare by identity, so two failures are equal only with the same cause
         * object or both null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return other is Unavailable && reason == other.reason && cause == other.cause
        }

        /**
         * A null cause adds 0.
         */
        override fun hashCode(): Int = reason.hashCode() * 31 + (cause?.hashCode() ?: 0)

        override fun toString(): String = "Unavailable(reason=$reason, cause=$cause)"
    }
}
