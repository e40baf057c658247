package subscription.sync

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * Reads the backend's expiry dates: ISO-8601 instants or offset date-times; a date-time without an
 * offset, or a bare date (its start), is taken as UTC. Null for null or unreadable input.
 */
object ExpiryParser {
    fun parse(value: String?): Instant? {
        val text = value?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return runCatching { OffsetDateTime.parse(text).toInstant() }
            .recoverCatching { LocalDateTime.parse(text).toInstant(ZoneOffset.UTC) }
            .recoverCatching { LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC) }
            .getOrNull()
    }
}
