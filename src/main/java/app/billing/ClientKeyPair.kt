package app.billing

import org.amnezia.awg.crypto.KeyPair

/** The client's tunnel key pair, as the key repository hands it out. */
class ClientKeyPair(raw: KeyPair) {
    val keyPair: KeyPair = raw
}
