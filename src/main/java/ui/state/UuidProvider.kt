/*
 * Returns a new random version-4 UUID as a hyphenated 36-character string on each call.
 */
package ui.state

import java.util.UUID

object UuidProvider : () -> String {
    override fun invoke(): String {
        return UUID.randomUUID().toString()
    }
}
